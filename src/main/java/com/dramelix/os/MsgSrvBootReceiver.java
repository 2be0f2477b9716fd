/*
 * Starts MsgService on any broadcast it receives, marking the start intent with the action
 * "Action_Boot_App_Start" and a Client extra of "Boot".
 */
package com.dramelix.os;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MsgSrvBootReceiver extends BroadcastReceiver 
{
        @Override  
        public void onReceive(final Context context, final Intent intent) 
        {
        	Intent startservice = new Intent("Action_Boot_App_Start");
        	startservice.setClass(context, MsgService.class);
        	startservice.putExtra("Client","Boot");
         context.startService(startservice);
        }
}
