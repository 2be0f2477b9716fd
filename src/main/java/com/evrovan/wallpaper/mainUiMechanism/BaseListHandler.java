/*
 * Decodes list-load result messages into a LoadRequest and hands it to two overridable hooks, both
 * defaulting to ListCallback.showLoading, so subclasses can reroute the same decoding. The
 * listener is read at delivery time, so results are dropped once it is cleared.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

class BaseListHandler extends Handler {

    /**
     * Code 1 lands here, and the default ignores detail and sends null.
     */
    protected void onLoadEmpty(Object detail, LoadRequest request) {
        WallpaperLoader.listener.showLoading(null, request);
    }
    
    protected void onLoadResult(Object detail, LoadRequest request) {
        WallpaperLoader.listener.showLoading(detail, request);
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (WallpaperLoader.listener != null) {
            LoadRequest request = new LoadRequest();
            switch (msg.what) {
            case 0:
            case 2:
                // Codes 0 and 2 share delivery: 0 becomes type 0, and 2 becomes type 2, which is a
                // reload only when arg1 is 1.
                if (msg.what == 0) {
                    request.setRequestType(0);
                } else {
                    request.setRequestType(2);
                    if (msg.arg1 == 1) {
                        request.setReload(true);
                    }
                }
                onLoadResult(msg.obj, request);
                break;
            case 1:
                request.setRequestType(1);
                onLoadEmpty(msg.obj, request);
            default:
                break;
            }
        }
    }
}
