/*
 * Downloads the analyse database over HTTP GET on a worker thread, writing to a .tmp file beside
 * the target and renaming it into place only after the body is fully read. The outcome goes to the
 * Handler: message 100 with a Bundle holding VersionName and VersionCode on success, or empty
 * message 101 on any failure, including a non-200 status.
 */
package com.dramelix.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class FileDownloadTask implements Runnable {

	final String url;
	final Handler handler;
	final String versionName;
	/**
	 * Takes the date argument, which is sent under the VersionCode key.
	 */
	final long versionCode;
	
	FileDownloadTask(String downloadUrl, Handler handler, String version,
			long date) {
		this.url = downloadUrl;
		this.handler = handler;
		this.versionName = version;
		this.versionCode = date;
	}
	
	@Override
	public void run() {
		FileOutputStream fos = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		boolean hasError = true;
		try {
			URL url2 = new URL(url);
			conn = (HttpURLConnection) url2.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				File distFile = DownloadHelper.getAnalyseDbFile();
				// Writing to a separate file leaves the existing database in place until the whole
				// body has arrived.
				File tmpFile = new File(distFile.getPath() + ".tmp");
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
				tmpFile.createNewFile();
				fos = new FileOutputStream(tmpFile);
				byte[] buffer = new byte[1024];
				while (true) {
					int len = is.read(buffer);
					if (len != -1) {
						fos.write(buffer, 0, len);
					} else {
						fos.flush();
						// The stream is closed before the rename; closing it again in finally has
						// no effect.
						fos.close();
						if (distFile.exists()) {
							distFile.delete();
						}
						// A failed rename is turned into an IOException so that finally reports
						// 101 instead of success.
						if (!tmpFile.renameTo(distFile)) {
							throw new IOException();
						}
						Message message = handler.obtainMessage(100);
						Bundle b = new Bundle();
						b.putString("VersionName", versionName);
						b.putLong("VersionCode", versionCode);
						message.setData(b);
						handler.sendMessage(message);
						break;
					}
				}
				// Reached only after a 200 response and a successful rename; every other path
				// leaves hasError true.
				hasError = false;
			}
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} finally {
			if (hasError) {
				handler.sendEmptyMessage(101);
			}
			try {
				if (null != fos) {
					fos.close();
				}
				if (null != is) {
					is.close();
				}
			} catch (IOException e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
