/*
 * Runs on a Handler and turns message codes 5, 6 and 7 into setLockWallpaper calls on
 * WallpaperLoader.listener, passing msg.obj through with a request marked finished.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

/**
 * Turns apply messages into finished lock-wallpaper requests. Messages are dropped while
 * WallpaperLoader.listener is null.
 */
class ApplyMessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if(WallpaperLoader.listener != null) {
            LoadRequest request = new LoadRequest();
            request.setFinished(true);

            // Code 5 maps to request type 7, code 6 to type 9, and code 7 to type 8 with reload
            // set; any other code builds a request that is never delivered.
            switch(msg.what) {
                case 5:
                    request.setRequestType(7);
                    WallpaperLoader.listener.setLockWallpaper(msg.obj, request);
                    break;

                case 6:
                    request.setRequestType(9);
                    WallpaperLoader.listener.setLockWallpaper(msg.obj, request);
                    break;

                case 7:
                    request.setRequestType(8);
                    request.setReload(true);
                    WallpaperLoader.listener.setLockWallpaper(msg.obj, request);
                    break;
            }
        }

    }
}
