/*
 * Main-thread handler for the app, dispatching on msg.what. It stores newly loaded thread lists
 * and refreshes the main list, opens a chat or the startup activity on behalf of the splash
 * screen, rebinds the service and, when the app is in the background, kills its processes.
 * Background tasks post to it through app.handler.
 */
package com.dramelix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dramelix.bean.MsgNode;
import com.dramelix.hmt.HmtAdapter;
import com.dramelix.util.CommonUtils;
import com.dramelix.util.FileLogger;

import java.util.ArrayList;

class MsgHandler extends Handler {
	final DrameLixApp app;
	
	MsgHandler(DrameLixApp cx) { app = cx; }
	
	@Override
	public void handleMessage(Message msg){
		MsgNode node;
		
		switch(msg.what){
			
		// A saved message node is handed to the app.
		case 0:
			node = (MsgNode) msg.obj;
			app.onTalkingMsgReceived(node);
			FileLogger.debug("DrameLixApp", "DB_Save_Succ msgId=" + node.msgId);
			break;
			
		case 1:
			String text = (String) msg.obj;
			break ;
			
		// Codes 2 and 3 both replace telList with the list in obj and refresh the main list.
		case 2:
			app.telList = (ArrayList)msg.obj;
			app.updateMainList();
			break ;
			
		case 3:
			app.telList = (ArrayList)msg.obj;
			app.updateMainList();
			break;
			
		case 4:
			// Only gets the adapter instance, creating it on first call.
			HmtAdapter.getInstance();
			break;
				
		case 5:
			FileLogger.debug ("DrameLixApp", "handleMessage Msg_Defer_Open_Chat");
			// arg1 holds the thread id to open. The splash screen is closed afterwards.
			app.openChatByThread(app.splashActivity, msg.arg1);
			app.splashActivity.finish();
			break;
		// Waits until telList has entries before starting the activity from the splash screen.
		case 6:
		{
			FileLogger.debug ("DrameLixApp", "handleMessage Msg_Defer_Start_Activity");			
			if (app.telList != null && !app.telList.isEmpty()) {
				FileLogger.debug ("DrameLixApp", "handleMessage Msg_Defer_Start_Activity OKKKKKKKKKK");			
				
				app.doStartupActivity(app.splashActivity, (Intent)msg.obj);
				app.splashActivity.finish();
				app.splashActivity = null;
			} else {
				// retry every 100 ms until the list is loaded, at most 60 times
				if (app.retryCount < 60) {
					FileLogger.debug ("DrameLixApp", "handleMessage Msg_Defer_Start_Activity AGAINNNNNNN");
					app.retryCount++;
					
					final Message retry = app.handler.obtainMessage(6);
					retry.obj = (Intent)msg.obj;
					app.handler.sendMessageDelayed(retry, 100);
				} else {
					// After 60 retries (about 6 s) the counter is reset and the start is dropped.
					app.retryCount = 0;
				}
			}
			break;
		}
		case 7:{
			// Sent by AppServiceConnection 2 s after a disconnect.
			app.ensureService();
			break;
		}
		case 8:
			// Processes are killed only when the app is not in the foreground.
			if (!CommonUtils.isAppInForeground()) {
				CommonUtils.killAppProcesses();
			}
			break;
		default:
			break;
		}
	}
}
