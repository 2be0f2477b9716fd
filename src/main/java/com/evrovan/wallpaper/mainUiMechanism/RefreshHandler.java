package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

/**
 * Codes 3 and 4 go to showContent (the PageResult results) as types 1 and 4, with only code 4 carrying msg.obj. Code 5 goes
 * to showLoading as a type 2 reload.
 */
class RefreshHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        if (WallpaperLoader.listener != null) {
            LoadRequest request = new LoadRequest();
            switch (msg.what) {
            case 3:
                request.setRequestType(1);
                WallpaperLoader.listener.showContent(null, request);
                break;
            case 4:
                request.setRequestType(4);
                WallpaperLoader.listener.showContent(msg.obj, request);
                break;
            case 5:
                request.setRequestType(2);
                request.setReload(true);
                WallpaperLoader.listener.showLoading(msg.obj, request);
                break;
            default:
                break;
            }
        }
    }
}
