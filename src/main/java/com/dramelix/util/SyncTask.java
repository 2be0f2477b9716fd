/*
 * Runnable that reads the face image version from the settings and passes it with the item list to
 * the head picture updater's fetch call.
 */
package com.dramelix.util;

import android.content.Context;
import android.os.Handler;

import com.dramelix.config.SettingManager;
import com.dramelix.update.HeadPicUpdater;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class SyncTask implements Runnable {

    private final Context context;
    private final Handler handler;

    /**
     * Public and mutable, so a caller can replace the list before run executes.
     */
    public ArrayList items;
    
    public SyncTask(Context context, Handler handler, ArrayList items) {
        this.context = context;
        this.handler = handler;
        this.items = items;
    }

    @Override
    public void run() {
        SettingManager setting = SettingManager.getInstanceWithContext(context);
        try {
			HeadPicUpdater.getInstance().fetchHeadPics(items, setting.getFaceImageVersion());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }
}
