/*
 * Turns result messages of the remove task into ListCallback.handleRequest calls: what 0 passes
 * null as request type 1, and what 1 passes msg.obj as type 3. Other codes, and all messages when
 * no listener is set, are dropped.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

class RemoveResultHandler extends Handler {
    
    @Override
    public void handleMessage(Message msg) {
        if (WallpaperLoader.listener != null) {
            LoadRequest request = new LoadRequest();
            if (msg.what == 0) {
                request.setRequestType(1);
                WallpaperLoader.listener.handleRequest(null, request);
            } else if (msg.what == 1) {
                request.setRequestType(3);
                WallpaperLoader.listener.handleRequest(msg.obj, request);
            }
        }
    }
}
