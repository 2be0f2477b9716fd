/*
 * Handles an update-check result for the about screen. When the reported size exceeds both the
 * stored version code from SettingManager and a fixed constant, it shows a ConfirmDialog wired to
 * a ConfirmDeleteClickListener built from the result. Otherwise it shows a short toast saying the
 * app is already current.
 */
package com.dramelix.ui;

import android.widget.Toast;

import com.dramelix.config.SettingManager;
import com.dramelix.download.DownloadCallback;
import com.dramelix.widget.ConfirmDialog;

class AboutUpdateCallback implements DownloadCallback {

	@Override
	public void onUpdateAvailable(String version, String url, long size) {
		
		if(size > SettingManager.getInstance().getAnaDbVerCode() && size > 1446189784759L){
			
			ConfirmDialog cl = new ConfirmDialog();
			ConfirmDeleteClickListener cdl = new ConfirmDeleteClickListener(activity,cl,version,url,size);
			cl.show(activity.getSupportFragmentManager(),cdl, "下载最新版本智能引擎？");
		}else{
			Toast.makeText(activity.getApplicationContext(), "已是最新版本!", Toast.LENGTH_SHORT).show();
		}
		
		
		
	}
final AboutActivity activity;
	
	AboutUpdateCallback(AboutActivity activity){
		this.activity = activity;
	}

}
