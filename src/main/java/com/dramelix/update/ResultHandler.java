package com.dramelix.update;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    private ResultCallback callback;

    ResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        this.callback.onResult((String) msg.obj);
    }

}
