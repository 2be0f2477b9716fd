/*
 * Turns every message it receives into a local broadcast of the bank-transaction load action; the
 * message's what code and contents are ignored, so only its arrival matters.
 */
package com.dramelix.vr;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

final class LoadBankTransHandler extends Handler {
    private final Context context;
    
    LoadBankTransHandler(Context context) {
        this.context = context;
    }
    
    @Override
    public void handleMessage(Message msg) {
        Intent evt = new Intent("com.dramelix.vr.LOAD_BANK_TRANS_ACTION");
        LocalBroadcastManager.getInstance(context).sendBroadcast(evt);
    }
}
