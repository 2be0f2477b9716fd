/*
 * Routes messages on the helper's handler thread by their what code. 10000 passes the finished
 * response to RespondHelper.handleRespond, and 20000 is only logged. 30001 and 30002 turn a
 * delayed send message into processSendRequest, with the body string and the code as the request
 * kind. Any other code is ignored.
 */
package com.dramelix.util;

import android.os.Handler;
import android.os.Message;

class RespondHandler extends Handler {
    final RespondHelper helper;

    RespondHandler(final RespondHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        FileLogger.debug("LingHelper", "mHelperHandler handleMessage id=" + msg.what);

        switch (msg.what) {
            case 10000:
                FileLogger.debug("LingHelper", "handleMessage Msg_Send_Request_Succ");
                helper.handleRespond(msg);
                break;
            case 20000:
                FileLogger.debug("LingHelper", "handleMessage Msg_Send_Request_Fail");
                break;

            case 30001:
                FileLogger.debug("LingHelper", "handleMessage Msg_Send_Valid_Body");
                helper.processSendRequest((String) msg.obj, msg.what);
                break;
            case 30002:
                FileLogger.debug("LingHelper", "handleMessage Msg_Send_Reply_Body");
                helper.processSendRequest((String) msg.obj, msg.what);
                break;
            default:
                break;
        }
    }
}
