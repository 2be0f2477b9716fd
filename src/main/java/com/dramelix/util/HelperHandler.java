/*
 * Routes this handler's messages on its thread. Both send messages carry the typed text as a
 * String and go to processSendRequest with their message id. A success message from HttpPostTask
 * goes to parseRespondData, and a failure is only logged.
 */
package com.dramelix.util;

import android.os.Handler;
import android.os.Message;

class HelperHandler extends Handler {
	final QuickReplyHelper helper;

	HelperHandler(QuickReplyHelper q) {
		helper = q;
	}

	@Override
	public void handleMessage(Message msg) {
		FileLogger.warn("LingHelper", "mHelperHandler handleMessage id=" + msg.what);
		String body = null;
		switch(msg.what) {
			case QuickReplyHelper.Msg_Send_Valid_Body:
				// 发送纠错的http请求
				FileLogger.warn("LingHelper", "handleMessage Msg_Send_Valid_Body");
				body = (String) msg.obj;
				helper.processSendRequest(body, msg.what);
				break;
			case QuickReplyHelper.Msg_Send_Reply_Body:
				// 发送快速回复的http请求
				FileLogger.warn("LingHelper", "handleMessage Msg_Send_Reply_Body");
				body = (String) msg.obj;
				helper.processSendRequest(body, msg.what);
				break;
				
			// A failure carries no data and no callback is called, so the caller simply gets no
			// result.
			case QuickReplyHelper.MSG_SEND_REQUEST_FAIL:
				FileLogger.warn("LingHelper", "handleMessage Msg_Send_Request_Fail");
				break;
				
			case QuickReplyHelper.MSG_SEND_REQUEST_SUCC:
				// 不管是收到哪一个请求回来的都进行解析
				FileLogger.warn("LingHelper", "handleMessage Msg_Send_Request_Succ");
				helper.parseRespondData(msg);
				break;
		}
	}
}
