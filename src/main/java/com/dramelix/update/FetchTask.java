package com.dramelix.update;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class FetchTask extends TimerTask {

    final HeadPicUpdater owner;
    private final Handler handler;

    FetchTask(HeadPicUpdater paramHeadPictureHandler,
            Handler paramFetchHandler) {
        this.owner = paramHeadPictureHandler;
        this.handler = paramFetchHandler;
    }

    @Override
    public void run() {
        Message localMessage = new Message();
        localMessage.what = 1;
        this.handler.sendMessage(localMessage);
    }

}
