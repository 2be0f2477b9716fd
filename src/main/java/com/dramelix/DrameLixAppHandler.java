/*
 * Dispatches the app's internal messages by their what code on the Looper of the thread that
 * created it. Background tasks post saved messages, status texts and loaded contact lists here.
 * Codes 5 and 6 finish the pending launch activity after opening a chat or the main screen. Code 7
 * rebinds the message service, and code 6 keeps polling until the contact list has loaded.
 */
package com.dramelix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dramelix.bean.MsgNode;
import com.dramelix.compat.MessageHelper;
import com.dramelix.contact.ContactSyncHelper;
import com.dramelix.util.LogUtil;

import java.util.ArrayList;

class DrameLixAppHandler extends Handler
{
    final DrameLixApp app;

    DrameLixAppHandler(DrameLixApp chatApp)
    {
        super();
        this.app = chatApp;
    }

    public void handleMessage(Message message)
    {
        Intent intent;
        switch (message.what)
        {
            case 0: //	DB_Save_Succ
                MsgNode msg = (MsgNode) message.obj;

                this.app.onMsgSaved(msg);

                LogUtil.debug("DrameLixApp", "DB_Save_Succ msgId=" + msg.msgId);

                break;

            case 1:
                String text = (String) message.obj;

                MessageHelper.onMessage(this.app, text);
                break;

            case 4:
                ContactSyncHelper.sync();
                break;

            case 7:
                this.app.bindServer();
                break;
            // Codes 2 and 3 are handled identically: store the loaded list, then notify the app.
            case 2:
                this.app.telList = (ArrayList) message.obj;

                this.app.onTelListLoaded();

                break;

            case 3:
                this.app.telList = (ArrayList) message.obj;

                this.app.onTelListLoaded();

                break;

            case 5: //	Msg_Defer_Open_Chat

                LogUtil.debug("DrameLixApp", "handleMessage Msg_Defer_Open_Chat");

                // launchActivity must be set when code 5 arrives; here it is finished but the
                // field is not cleared.
                this.app.openChat(this.app.launchActivity, message.arg1);
                this.app.launchActivity.finish();

                break;

            case 6: //	Msg_Defer_Start_Activity

                LogUtil.debug("DrameLixApp", "handleMessage Msg_Defer_Start_Activity");

                // Polls every 100 ms for up to 60 retries, about 6 seconds, passing the same
                // Intent along each time. After the last retry the counter resets and nothing is
                // started.
                if ((this.app.telList == null) || (this.app.telList.isEmpty()))
                {
                    if (this.app.deferRetryCount < 60)
                    {
                        LogUtil.debug("DrameLixApp", "handleMessage Msg_Defer_Start_Activity AGAINNNNNNN");

                        ++this.app.deferRetryCount;
                        Message xmessage = this.app.handler.obtainMessage(6);
                        xmessage.obj = (Intent) message.obj;
                        this.app.handler.sendMessageDelayed(xmessage, 100);
                    }
                    else
                    {
                        this.app.deferRetryCount = 0;
                    }
                }
                else
                {
                    LogUtil.debug("DrameLixApp", "handleMessage Msg_Defer_Start_Activity OKKKKKKKKKK");

                    intent = (Intent) message.obj;

                    // Runs only once telList holds at least one entry.
                    this.app.startMainActivity(this.app.launchActivity, intent);
                    this.app.launchActivity.finish();
                    this.app.launchActivity = null;
                }

                break;
        }
    }
}
