/*
 * Delivers load results to the activity by message code: 1 passes an AdapterState to
 * onDataChanged, and 2 unpacks a Triple of three lists into onListsLoaded. It is built without a
 * Looper, so it runs on the thread that created it. Any other code is only logged.
 */
package com.dramelix.ui;

import android.os.Handler;
import android.os.Message;

import com.dramelix.util.FileLogger;
import com.dramelix.util.Triple;

import java.util.ArrayList;

/**
 * 数据加载结束后，Handle任务。
 */
class MainDataHandler extends Handler {

    private MainActivity activity;

    public MainDataHandler(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * what==1：刷新数据；
     * what==2：加载数据。
     */
    @Override
    public void handleMessage(Message msg) {
        FileLogger.debug("LoadingMainactivityDataHandler", " LoadingMainactivityDataHandler---msg.what=" + msg.what);
            if (msg.what == 1) {
                activity.onDataChanged((AdapterState) msg.obj);
            } else if (msg.what == 2) {
                Triple triple = (Triple) msg.obj;
                // The Triple is reordered: second and third become the first two arguments and
                // first becomes the last, so senders must pack the lists in that layout.
                activity.onListsLoaded(
                        (ArrayList) triple.second,
                        (ArrayList) triple.third,
                        (ArrayList) triple.first);
            }
    }
}
