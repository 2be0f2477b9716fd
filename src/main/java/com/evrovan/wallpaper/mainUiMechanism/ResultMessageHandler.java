/*
 * Handler that forwards message codes 0 and 4, with their payload, to
 * WallpaperLoader.listener.handleCode; other codes, or a null listener, are ignored.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

class ResultMessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if(WallpaperLoader.listener != null) {
            switch(msg.what) {
                case 0:
                    WallpaperLoader.listener.handleCode(msg.obj, msg.what);
                    break;

                case 4:
                    WallpaperLoader.listener.handleCode(msg.obj, msg.what);
                    break;
            }
        }

    }
}
