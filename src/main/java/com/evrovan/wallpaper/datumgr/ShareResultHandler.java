/*
 * Turns task result messages into ShareResultListener calls. what 3 and what 4 are failures with
 * request types 1 and 4, and what 5 is a success with type 2 and reload set. Other values, or a
 * null listener, do nothing. It runs on the looper of the thread that created it.
 */
package com.evrovan.wallpaper.datumgr;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.mainUiMechanism.LoadRequest;

class ShareResultHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {

        if (ShareManager.listener != null) {
            LoadRequest request = new LoadRequest();
            switch (msg.what) {
                case 3:
                    request.setRequestType(1);
                    ShareManager.listener.onFailure(msg.obj, request);
                    break;
                case 4:
                    request.setRequestType(4);
                    ShareManager.listener.onFailure(msg.obj, request);
                    break;
                case 5:
                    request.setRequestType(2);
                    request.setReload(true);
                    ShareManager.listener.onSuccess(msg.obj, request);
                    break;

                default:
                    break;
            }
        }
    }

}
