package com.dramelix.update;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class FetchTask extends TimerTask {

    final HeadPicUpdater owner;
    private final Handler handler;

    FetchTask(HeadPicUpdater owner,
            Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        this.handler.sendMessage(message);
    }

}
