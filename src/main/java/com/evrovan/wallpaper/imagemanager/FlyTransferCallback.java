package com.evrovan.wallpaper.imagemanager;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the replies of a BindTask (see its what codes) to an ImageManageListener.
 */
public class FlyTransferCallback extends Handler {
    private ImageManageListener listener;

    public void setListener(ImageManageListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (listener == null) {
            return;
        }
        switch (msg.what) {
            case 1048576:
                listener.onNetError();
                break;
            case 1048577:
                listener.onBindSuccess((String) msg.obj);
                break;
            case 1048578:
                listener.onBindNoNet((String) msg.obj);
                break;
            case 1048580:
                listener.onListResult(null);
                break;
            case 1048581:
                listener.onProgress2((Integer) msg.obj);
                break;
            case 1048582:
                listener.onNoDevices();
                break;
            case 1048583:
                listener.onNetTimeout();
                break;
            default:
                break;
        }
    }
}
