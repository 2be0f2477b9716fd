/*
 * Receives update offers for the analysis database and passes newer ones to DownloadHelper. Its
 * completion message goes to a new VersionInfoHandler that stores the name and code.
 */
package com.dramelix.net;

import com.dramelix.config.SettingManager;
import com.dramelix.download.DownloadCallback;
import com.dramelix.download.DownloadHelper;

class PublicInfoCallback implements DownloadCallback{
	final ConnService service;

	PublicInfoCallback(ConnService service) {
		this.service = service;
	}
	
	@Override
	public void onUpdateAvailable(String url, String versionName,
			long versionCode) {
		SettingManager sp = SettingManager.getInstance();
		long existCode = sp.getAnaDbVerCode();
		// only download when newer than the stored code and above a fixed baseline
		if(versionCode > existCode && versionCode >1446189784759L) {
			DownloadHelper.startDownload(url, versionName, versionCode, new VersionInfoHandler());
		}		
	}
}
