/*
 * State for update tasks: a context, cancelled and running flags that both start false, and a
 * ServerClient that is not assigned here.
 */
package com.dramelix.update;

import android.content.Context;

import com.dramelix.server.ServerClient;

public class UpdateBase {
    
    protected Context context;
    protected boolean cancelled;
    protected boolean running;
    protected ServerClient helper;
    
    public UpdateBase(Context context1) {
        cancelled = false;
        running = false;
        context = context1;
    }
}
