/*
 * Delivers results of the recommend task to ListCallback.cancelLoad with every request marked
 * finished. Code 5 goes as type 7 and code 6 as type 9, both without payload, and code 7 goes as a
 * type 8 reload with msg.obj. Other codes are dropped.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

class RecommendHandler extends Handler {
    
    @Override
    public void handleMessage(Message msg) {
        if (WallpaperLoader.listener != null) {
            LoadRequest request = new LoadRequest();
            request.setFinished(true);
            switch (msg.what) {
            case 5:
                request.setRequestType(7);
                WallpaperLoader.listener.cancelLoad(null, request);
                break;
            case 6:
                request.setRequestType(9);
                WallpaperLoader.listener.cancelLoad(null, request);
                break;
            case 7:
                request.setRequestType(8);
                request.setReload(true);
                WallpaperLoader.listener.cancelLoad(msg.obj, request);
                break;
            default:
                break;
            }
        }
    }
}
