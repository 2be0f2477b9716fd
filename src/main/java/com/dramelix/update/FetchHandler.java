package com.dramelix.update;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.dramelix.DrameLixApp;
import com.dramelix.util.DataUploadTask;
import com.dramelix.util.TextStack;

import java.util.ArrayList;

class FetchHandler extends Handler {

    final HeadPicUpdater owner;

    FetchHandler(HeadPicUpdater owner) {
        this.owner = owner;
    }

    private void startFetch(ArrayList names) {
        if (names != null) {

            com.dramelix.update.ResultHandler resultHandler = new com.dramelix.update.ResultHandler(
                    this.owner.resultCallback);
            DataUploadTask uploadTask = new DataUploadTask(
                    this.owner.context, resultHandler, names);
            new Thread(uploadTask).start();
        }

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // take at most eight queued names and fetch them over Wi-Fi only
            owner.pendingNames = new ArrayList();
            int fetchSize = 0;
            if (TextStack.size > 8) {
                fetchSize = 8;
            } else {
                fetchSize = TextStack.size;
            }
            for (int i = 0; i < fetchSize; i++) {
                owner.pendingNames.add(this.owner.fetchQueue.peek());
                this.owner.fetchQueue.popFirst();
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) DrameLixApp.getInstance()
                    .getSystemService("connectivity");
            NetworkInfo wifiInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((wifiInfo != null)
                    && (wifiInfo.isConnectedOrConnecting())
                    && (this.owner.pendingNames.size() > 0))
                startFetch(this.owner.pendingNames);
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }

}
