/*
 * Starts and binds the app's message service, then registers a receiver for its broadcasts. The
 * service is started explicitly only when the app reports it is not running, but a bind follows in
 * every case and reuses the app's shared connection object. The connection and receiver fields on
 * the app are created once and then kept, so later runs bind again without registering a second
 * receiver while the field stays set.
 */
package com.dramelix;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dramelix.os.MsgService;
import com.dramelix.util.LogUtil;

class BindServerTask implements Runnable
{
    final DrameLixApp app;

    BindServerTask(DrameLixApp chatApp)
    {
        this.app = chatApp;
    }

    public void run()
    {
        if (!this.app.isServerRunning())
        {
            LogUtil.debug("DrameLixApp", "bindServer In server NULL");

            // Starting the service before binding keeps it alive after an unbind; with
            // BIND_AUTO_CREATE alone its life would follow the binding.
            Intent service = new Intent(this.app.getApplicationContext(), MsgService.class);
            service.setAction("Action_App_Start");
            this.app.startService(service);
        }
        else
        {
            LogUtil.debug("DrameLixApp", "bindServer In server Existing!!!");
        }

        if (this.app.serviceConnection == null)
        {
            this.app.serviceConnection = new MsgServiceConnection(this.app);
        }

        Intent bindintent = new Intent(this.app.getApplicationContext(), MsgService.class);
        boolean bindSucc = this.app.bindService(bindintent, this.app.serviceConnection, Context.BIND_AUTO_CREATE);

        LogUtil.info("DrameLixApp", "bindServer bindSucc=" + bindSucc);

        // Registering a fresh receiver each run would deliver every Action_Message_Back broadcast
        // more than once.
        if (this.app.msgSrvReceiver == null)
        {
            this.app.msgSrvReceiver = this.app.new MsgSrvReceiver();

            IntentFilter filter = new IntentFilter("Action_Message_Back");
            this.app.registerReceiver(this.app.msgSrvReceiver, filter);
        }
    }
}
