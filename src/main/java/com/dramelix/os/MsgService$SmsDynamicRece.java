package com.dramelix.os;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Pair;

import com.dramelix.DrameLixApp;
import com.dramelix.dualsim.DualSimUtil;
import com.dramelix.util.FileLogger;

/**
 * 动态注册的BroadcastReceiver，用于接收收到短信的广播
 */
public class MsgService$SmsDynamicRece extends BroadcastReceiver {

	final MsgService service;

	/**
	 * Receiver registered at runtime for incoming SMS, so it only runs while MsgService keeps it
	 * registered.
	 */
	public MsgService$SmsDynamicRece(MsgService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		FileLogger.error("MsgService","SmsDynamicRece New SMS");
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Object[] pdus = (Object[]) bundle.get("pdus");
				FileLogger.error("MsgService","New PUDS");
				StringBuilder sb = new StringBuilder();
				String address = null;
				long time = 0;
				// A long message arrives as several PDUs. Their bodies are joined in order, the
				// sender comes from the first PDU that parses, and the time from the last.
				for (Object pud : pdus) {
					FileLogger.error("MsgService","one pud");
					SmsMessage message = SmsMessage.createFromPdu((byte[]) pud);
					if (message != null) {
						address = address == null ? DrameLixApp
								.normalizeNumber(message
										.getOriginatingAddress()) : address;
						String body = message.getMessageBody();
						time = message.getTimestampMillis();
						sb.append(body);
					}
				}
				// The message is forwarded to MsgService only when both the sender and the text
				// are non-empty.
				if (address != null && address.length() > 0
						&& sb.length() > 0) {
					FileLogger.error("MsgService","extra pud OKKKKKKKKKKKKKK!");
					Intent startIntent = new Intent(
							"Action_Sms_Received");
					startIntent.setClass(context, MsgService.class);
					Bundle extras = new Bundle();
					extras.putString("Address", address);
					extras.putString("Body", sb.toString());
					extras.putLong("Time", time);
					
					// SIM extras are added only when a slot can be resolved from the broadcast.
					Pair<Integer, Integer> slot = DualSimUtil.getSimSlotFromExtras(context, bundle);
					if (slot != null) {
						extras.putInt("DbSimId", slot.first);
						extras.putInt("LogicalSimId", slot.second);
					}
					startIntent.putExtras(extras);
					context.startService(startIntent);
				}
				// Stops lower-priority receivers of this ordered broadcast, even when nothing was
				// forwarded.
				abortBroadcast();
			}
		}
	}

}
