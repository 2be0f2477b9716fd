/*
 * Keeps a list of ResultListener callbacks with no duplicates and fans each incoming Message out
 * to every non-null one, in registration order. Message code 0 means success and 1 means failure;
 * any other code is dropped without a call. Adding and removing listeners is guarded by a private
 * lock object.
 */
package com.evrovan.wallpaper.imagemanager;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * @see 异步请求结束后，将结果分发给多个监听接口
 * Handler means to work on the thread who's new it. In activity, it is the UI thread.
 * In service whose runs along with activity, it is also the UI thread.
 */
public class ListenerHandler extends Handler {
    private List listeners;
    private Object lock;

    public ListenerHandler() {
        listeners = new ArrayList();
        lock = new Object();
    }

    public void addListener(ResultListener resultListener) {
        synchronized (lock) {
            // Null listeners and ones already registered are ignored, so each listener is called
            // at most once per message.
            if (resultListener != null && !listeners.contains(resultListener)) {
                listeners.add(resultListener);
            }
        }
    }

    public void removeListener(ResultListener resultListener) {
        synchronized (lock) {
            if (resultListener != null && listeners.contains(resultListener)) {
                listeners.remove(resultListener);
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // obj must be a String or null; any other type throws ClassCastException here, before
        // either branch runs.
        String info = (String) message.obj;
        if (message.what == 0) {
            // On success arg1 carries the status code and arg2 the task id, the reverse of the
            // failure layout below, so senders must fill them to match.
            int statusCode = message.arg1;
            int taskId = message.arg2;
            for (int x = 0; x < listeners.size(); x ++) {
                ResultListener listener = (ResultListener) listeners.get(x);
                if (listener != null) {
                    listener.onSuccess(taskId, statusCode, info);
                }
            }
        } else if (message.what == 1) {
            // On failure the task id is in arg1 and the error code in arg2.
            int taskId = message.arg1;
            int errorCode = message.arg2;
            for (int y = 0; y < listeners.size(); y ++) {
                ResultListener listener = (ResultListener) listeners.get(y);
                if (listener != null) {
                    listener.onFailure(taskId, errorCode, info);
                }
            }
        }
    }
}
