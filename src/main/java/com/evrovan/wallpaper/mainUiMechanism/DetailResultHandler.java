/*
 * Delivers results of the category detail task, all to ListCallback.showEmpty: code 1 with no
 * payload as type 1, code 0 with msg.obj as type 0, and code 2 with msg.obj as type 2.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

class DetailResultHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        if (WallpaperLoader.listener != null) {
            LoadRequest request = new LoadRequest();
            switch (msg.what) {
            case 1:
                request.setRequestType(1);
                WallpaperLoader.listener.showEmpty(null, request);
                break;
            case 0:
            case 2:
                if (msg.what == 0) {
                    request.setRequestType(0);
                } else {
                    request.setRequestType(2);
                    // An arg1 of 1 marks a type 2 result as a reload; any other arg1 leaves reload
                    // false.
                    if (msg.arg1 == 1) {
                        request.setReload(true);
                    }
                }
                WallpaperLoader.listener.showEmpty(msg.obj, request);
                break;
            default:
                break;
            }
        }
    }
}
