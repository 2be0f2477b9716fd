/*
 * Handles version info replies for public and ad data: 8193 carries public data and 8194 ad data.
 * A download starts only when the offered version is newer than the stored one and the size is
 * positive.
 */
package com.dramelix.net;

import android.os.Handler;
import android.os.Message;

import com.dramelix.DrameLixApp;
import com.dramelix.config.SettingManager;
import com.dramelix.download.DataInfo;

final class PublicDataHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		SettingManager sp = SettingManager.getInstanceWithContext(DrameLixApp
				.getInstance());

		switch (msg.what) {
		case 8193:
			DataInfo data = (DataInfo) msg.obj;

			String publicUrl = data.getUrl();
			long publicSize = data.getSize();
			long publicVersion = data.getVersion();
			// Example: stored version 5, offered version 6 with size 0, so nothing is downloaded.
			if (publicVersion > sp.getPublicVersion() && publicSize > 0) {
				ConnService.savePublicData(publicUrl, publicVersion);
			}
			break;
		case 8194:
			DataInfo Addata = (DataInfo) msg.obj;
			String adUrl = Addata.getUrl();
			long size = Addata.getSize();
			long version = Addata.getVersion();
			if (version > sp.getAdDataVersion() && size > 0) {
				ConnService.saveAdData(adUrl, version);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
