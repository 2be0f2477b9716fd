/*
 * Tracks the binding to the message service on the app. On connect it stores the service
 * interface, sends a foreground message with code 0 and notifies any listener. On disconnect it
 * clears the interface and schedules a rebind through handler code 7 after two seconds.
 */
package com.dramelix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dramelix.os.MsgServiceStub;
import com.dramelix.util.LogUtil;

class MsgServiceConnection implements ServiceConnection
{
    final DrameLixApp app;

    MsgServiceConnection(DrameLixApp chatApp)
    {
        this.app = chatApp;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service)
    {
        // msgService is set before the listener runs, so onServiceBound can use it.
        this.app.msgService = MsgServiceStub.asInterface(service);

        this.app.sendSrvForeMsg(0, null, null);

        if (this.app.serviceListener != null)
            this.app.serviceListener.onServiceBound();

        LogUtil.debug("DrameLixApp", "onServiceConnected+++++++++++++++");

    }

    @Override
    public void onServiceDisconnected(ComponentName className)
    {
        LogUtil.debug("DrameLixApp", "onServiceDisconnected-----------------------");

        this.app.msgService = null;

        this.app.handler.obtainMessage(7);
        // rebind after a short delay
        this.app.handler.sendEmptyMessageDelayed(7, 2000);
    }

}
