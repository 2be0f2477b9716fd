/*
 * Handler that turns message code 1 into a loadPage call with request type 5 and msg.obj as
 * payload, and code 2 into request type 6 with a null payload. Other codes, or a null listener,
 * are ignored.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

class LoadMessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if(WallpaperLoader.listener != null) {
            LoadRequest request = new LoadRequest();
            switch(msg.what) {
                case 1:
                    request.setRequestType(5);
                    WallpaperLoader.listener.loadPage(msg.obj, request);
                    break;

                case 2:
                    request.setRequestType(6);
                    WallpaperLoader.listener.loadPage(null, request);
                    break;
            }
        }

    }
}
