package com.dramelix.os;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.dramelix.bean.MsgNode;
import com.dramelix.util.FileLogger;

/**
 * Handles the result broadcasts for sent and delivered outgoing messages. The outcome comes from
 * the broadcast's result code.
 */
public class MsgService$SmsNotifications extends BroadcastReceiver {

	final MsgService service;

	public MsgService$SmsNotifications(MsgService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action.equals("android.dramelix.sent")) {
			FileLogger.warn("SmsNotifications",
					"Sms Send done ++++++++++++++++++++++++++");
			// sendCount is cleared while holding sendQueue's lock.
			synchronized (service.sendQueue) {
				service.sendCount = 0;
			}
			final MsgNode node = MsgNode.fromIntent(intent);
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				FileLogger.warn("SmsNotifications", "Sms Send 发送成功");
				Toast.makeText(context, node.getShortName() + ":短信发送成功",
						Toast.LENGTH_SHORT).show();
				Message msg = new Message();
				// The 311 message carries the node in obj and its msgId in arg1, with type 2 on
				// success and 5 on failure.
				msg.what = 311;
				node.type = 2;
				msg.arg1 = node.msgId;
				msg.obj = node;
				service.handler.sendMessage(msg);
				break;
			default:
				FileLogger.warn("SmsNotifications", "Sms Send 发送失败");
				// A node with rank 0 gets one more try: it is requeued and sending restarts. Any
				// other rank is marked -1, given type 5 and passed to error handling.
				if (service.currentMsgNode.rank == 0) {
					service.pendingList.add(service.currentMsgNode);
					service.startSendTask();
				} else {
					service.currentMsgNode.rank = -1;
					service.currentMsgNode.type = 5;
					service.errorMsgNodes.add(service.currentMsgNode);
					service.processErrorMsg();
				}
				// The failure toast is shown only once rank is -1, meaning no retry remains.
				if (service.currentMsgNode.rank == -1) {
					Toast.makeText(context, node.getShortName() + ":短信发送失败",
							Toast.LENGTH_SHORT).show();
				}
				FileLogger.warn("MsgService", "Fail id=" + node.msgId
						+ "check=" + service.currentMsgNode.rank + " body="
						+ node.body + " addr=" + node.address + " msgbox="
						+ node.type);
				Message msg3 = new Message();
				msg3.what = 311;
				node.type = 5;
				msg3.arg1 = node.msgId;
				msg3.obj = node;
				service.handler.sendMessage(msg3);
				break;
			}

		} else if (action.equals("android.dramelix.delivered")) {
			FileLogger.warn("SmsNotifications",
					"Sms Delivered done size=" + service.sendQueue.size());
			final MsgNode node = MsgNode.fromIntent(intent);
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(context, node.getShortName() + ":收到短信",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(context, node.getShortName() + ":接收失败",
						Toast.LENGTH_SHORT).show();
				break;
			}

		}
	}

}
