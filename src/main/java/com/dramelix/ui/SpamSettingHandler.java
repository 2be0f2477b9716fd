/*
 * Delivers SpamSetting's background progress to the screen. A what of 0 calls onProgress with the
 * message, 1 calls onFinished, and other codes do nothing.
 */
package com.dramelix.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

 class SpamSettingHandler extends Handler {
    /**
     * Held weakly, so a queued message does not keep the SpamSetting alive; once it is collected,
     * messages are dropped.
     */
    private final WeakReference settingRef;
    
   public SpamSettingHandler(SpamSetting rs) {
        settingRef = new WeakReference(rs);
    }
    
    public void handleMessage(Message msg) {
        SpamSetting rs = (SpamSetting)settingRef.get();
        if(rs != null)
        {
            switch(msg.what) {
            case 0:
                rs.onProgress(msg);
                break;
            case 1:
                rs.onFinished();
                break;
        	}
            super.handleMessage(msg);
        }
    }  
}
