/*
 * Asks the server for the current data-file metadata on a worker thread, sending the locally
 * stored version of the requested type. On a 200 reply it parses the body with
 * DataFetcher.parseResponse, posts the DataInfo to the fetcher's Handler and records the request
 * time in settings. Any exception is only logged and a non-200 status is ignored; in both cases
 * the Handler receives nothing.
 */
package com.dramelix.download;

import android.os.Message;

import com.dramelix.DrameLixApp;
import com.dramelix.config.SettingManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class InfoRequestTask implements Runnable {

	final DataFetcher owner;
	final String type;
	InfoRequestTask(DataFetcher fetcher, String type) {
		owner = fetcher;
		this.type = type;
	}
	
	@Override
	public void run() {
		try {
			SettingManager sm = SettingManager
					.getInstanceWithContext(DrameLixApp.getInstance());
			String requestUrl;
			// "PublicData" queries one endpoint with the public version; every other type queries
			// the ad endpoint with the ad data version.
			if (type.equals("PublicData")) {
				requestUrl = "http://update.messenger.example/pubnumber/info.php?ver="
						+ sm.getPublicVersion();
			} else {
				requestUrl = "http://update.messenger.example/api/publicmsg.php?ver="
						+ sm.getAdDataVersion();
			}
			URL url = new URL(com.evrovan.wallpaper.net.BaseTask.toServerUrl(requestUrl));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				DataInfo info = owner.parseResponse(is);
				Message message = new Message();
				// what is 0x2001 for PublicData and 0x2002 for AdData; any other type leaves it at
				// 0.
				if (type.equals("PublicData")) {
					message.what = 0x2001;
				} else if (type.equals("AdData")) {
					message.what = 0x2002;
				}
				message.obj = info;
				// Needs a DataFetcher built with a Handler; with the no-argument constructor this
				// throws and is caught below, so no timestamp is saved.
				owner.handler.sendMessage(message);
				if (type.equals("PublicData")) {
					SettingManager.getInstanceWithContext(DrameLixApp.getInstance()).setNeedSendPublicData(System.currentTimeMillis());
				} else {
					SettingManager.getInstanceWithContext(DrameLixApp.getInstance()).setNeedSendPublicAd(System.currentTimeMillis());
				}
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
