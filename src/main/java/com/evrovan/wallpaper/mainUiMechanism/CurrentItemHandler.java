/*
 * Delivers results of the current-item page task: codes 3 and 4 go to setWallpaper as types 1 and
 * 4, and code 5 goes to loadNextPage as a type 2 reload.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

class CurrentItemHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        if (WallpaperLoader.listener != null) {
            LoadRequest request = new LoadRequest();
            switch (msg.what) {
            // Code 3 forwards msg.obj as well, so all three paths here pass the message object on.
            case 3:
                request.setRequestType(1);
                WallpaperLoader.listener.setWallpaper(msg.obj, request);
                break;
            case 4:
                request.setRequestType(4);
                WallpaperLoader.listener.setWallpaper(msg.obj, request);
                break;
            case 5:
                request.setRequestType(2);
                request.setReload(true);
                WallpaperLoader.listener.loadNextPage(msg.obj, request);
                break;
            default:
                break;
            }
        }
    }
}
