package com.dramelix.update;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
    private DownloadCallback callback;

    public CallbackHandler(DownloadCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.callback.onPicDownloaded((String) msg.obj);
    }

}
