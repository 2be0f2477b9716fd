/*
 * Downloads a data file over HTTP GET, writes it under the app's files root, hands it to the
 * matching recognizer and records its version in settings. run works in two phases: the first
 * opens the connection and picks the target path, and the second copies the body and loads it. The
 * finally block closes the streams and connection and saves the version only when the copy
 * finished.
 */
package com.dramelix.download;

import com.dramelix.DrameLixApp;
import com.dramelix.config.SettingManager;
import com.dramelix.kernel.AdRecognizer;
import com.dramelix.kernel.PublicPeopleRecgonize;
import com.dramelix.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DataFileDownloader implements Runnable {

	final DataFetcher owner;
	final String url;
	final String type;
	/**
	 * Holds the value saved as the stored version; DataFetcher passes its version argument here.
	 */
	final Long size;
	DataFileDownloader(DataFetcher fetcher, String url, String type, Long size) {
		owner = fetcher;
		this.url = url;
		this.type = type;
		this.size = size;
	}
	@Override
	public void run() {
		InputStream is = null;
		FileOutputStream fos = null;
		File file = null;
		HttpURLConnection conn = null;
		boolean downloaded = false;
		try {
			URL murl = new URL(url);
			conn = (HttpURLConnection) murl.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				DrameLixApp app = DrameLixApp.getInstance();
				String path = new String();
				// Type "PublicData" maps to app_data.txt and "AdData" to a file named AdData, both
				// in the same root directory.
				if (type.equals("PublicData")) {
					path = StorageUtils.getFilesRootDir(app) + File.separator
							+ "app_data.txt";
				} else if (type.equals("AdData")) {
					path = StorageUtils.getFilesRootDir(app) + File.separator
							+ "AdData";
				}
				file = new File(path);
				// An old copy is removed so the second phase can create a fresh file.
				if (file.exists()) {
					file.delete();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The stored version is updated only when the file was downloaded.
		try {
			// Both are set only after a 200 response, so a failed request skips the copy and also
			// the version update.
			if (is != null && file != null) {
				file.createNewFile();
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				downloaded = true;
				FileInputStream fis = new FileInputStream(file);
				// Any type other than PublicData is loaded as ad data.
				if (type.equals("PublicData")) {
					PublicPeopleRecgonize.getInstance().initAppData(fis);
				} else {
					AdRecognizer.getInstance().initAdData(fis);
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}

				if (fos != null) {
					fos.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
			// downloaded turns true only after the whole body is written, so an interrupted copy
			// leaves the stored version unchanged; it is still saved if loading into the
			// recognizer fails afterwards.
			if (downloaded) {
				SettingManager st = SettingManager
						.getInstanceWithContext(DrameLixApp.getInstance());
				if (type.equals("PublicData")) {
					st.setPublicVersion(size);
				} else {
					st.setAdDataVersion(size);
				}
			}
		}
	}
	
}
