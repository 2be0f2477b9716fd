/*
 * Runs on whatever thread executes it and asks HeadPicUpdater for head pictures of the items list,
 * passing the face image version read from SettingManager. An UnsupportedEncodingException from
 * that request is printed and dropped, so run never throws it. Because items is public, it can be
 * replaced before run.
 */
package com.dramelix.util;

import android.content.Context;
import android.os.Handler;

import com.dramelix.setting.SettingManager;
import com.dramelix.update.HeadPicUpdater;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class DataUploadTask implements Runnable {
    private final Context context;
    private final Handler handler;

    public ArrayList items;

    public DataUploadTask(Context c, Handler h, ArrayList items) {
        context = c;
        handler = h;
        this.items = items;
    }

    @Override
    public void run() {
        SettingManager sm = SettingManager.getInstance(context);

        try {
            HeadPicUpdater.getInstance().requestHeadPics(items, sm.getFaceImageVersion());
        }catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
        
    }
}
