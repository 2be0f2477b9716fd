/*
 * Stores the analysis database version name and code from message 100's Bundle. PublicInfoCallback
 * compares later offers against them.
 */
package com.dramelix.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dramelix.config.SettingManager;

class VersionInfoHandler extends Handler{
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 100:
			Bundle bd = msg.getData();
			if(null != bd) {
				SettingManager sp = SettingManager.getInstance();
				sp.setAnaDbVerName(bd.getString("VersionName"));
				sp.setAnaDbVerCode(bd.getLong("VersionCode"));
			}
			break;
		default:
			break;
		}
		
	}
}
