package com.dramelix.os;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Pair;

import com.dramelix.DrameLixApp;
import com.dramelix.dualsim.DualSimUtil;
import com.dramelix.util.FileLogger;

public class SmsReceiver extends BroadcastReceiver {

	/**
	 * From API 19, only the default SMS app receives SMS_DELIVER, and other apps must listen for
	 * SMS_RECEIVED. So the accepted action depends on whether this package is the default.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private boolean isSmsIntent(Context context, Intent intent) {
		if (Build.VERSION.SDK_INT > 18) { // KitKat
			String defaultPkg = Telephony.Sms.getDefaultSmsPackage(context);
			String pkgName = context.getPackageName();
			if (defaultPkg != null && defaultPkg.equals(pkgName)) {
				return intent.getAction().equals(
						Telephony.Sms.Intents.SMS_DELIVER_ACTION);
			}
			return intent.getAction().equals(
					Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		} else {
			return intent.getAction().equals(
					Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		FileLogger.error("SmsReceiver","onReceive In");

		if (isSmsIntent(context, intent)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Object[] pdus = (Object[]) bundle.get("pdus");
				FileLogger.error("SmsReceiver","New PDUS");
				StringBuilder sb = new StringBuilder();
				String address = null;
				long time = 0;
				// PDUs of one long message are joined. The sender is taken from the first PDU that
				// parses and the time from the last.
				for (Object pud : pdus) {
					FileLogger.error("SmsReceiver","one pdu");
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
				// The message is forwarded only when both the sender and the text are non-empty.
				if (address != null && address.length() > 0
						&& sb.length() > 0) {
					FileLogger.error("SmsReceiver","extra pdu OKKKKKKKKKKKKKK!");
					Intent startIntent = new Intent(
							"Action_Sms_Received");
					startIntent.setClass(context, MsgService.class);
					Bundle extras = new Bundle();
					extras.putString("Address", address);
					extras.putString("Body", sb.toString());
					extras.putLong("Time", time);
					
					// SIM slot extras are added only when the slot resolves.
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
