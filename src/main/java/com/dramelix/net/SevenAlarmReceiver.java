/*
 * Handles two alarm broadcasts. The action set by setMobileAlarm starts an Alarm pass of
 * ConnService, and the wakeup action starts MsgService with a keep action. A null intent, a null
 * action and other actions are ignored.
 */
package com.dramelix.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dramelix.os.MsgService;
import com.dramelix.util.FileLogger;

public class SevenAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		FileLogger.error("SevenAlarmReceiver", "onReceive ");
		if (intent != null
				&& intent.getAction() != null) {
			FileLogger.error("SevenAlarmReceiver", "onReceive " + intent.getAction());
			if (intent.getAction().equals("com.dramelix.sevenalarm")) {
				FileLogger.error("SevenAlarmReceiver", "Seven Day!!!!!!!!!!!!!!!");
				ConnService.startSelfForAlarm();
			}
			
			if (intent.getAction().equals("com.dramelix.wakeup")) {
				FileLogger.error("SevenAlarmReceiver", "Wake Up!!!!!!!!!!!!!!!!!!!!!");
				Intent i = new Intent("Action_Service_Keep");
				i.setClass(context, MsgService.class);
				context.startService(i);
			}
		}
	} 
}
