/*
 * Downloads pictures to files one at a time. download wraps the caller's callback in a
 * CallbackHandler and queues a DownloadTask on a single-thread executor; the task calls
 * saveUrlToFile and then signals the handler. I/O errors are printed or dropped rather than
 * thrown.
 */
package com.dramelix.update;

import android.content.Context;

import com.dramelix.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PicDownloader {

	private Hashtable<String, String> pendingMap;
	private android.support.v4.util.LruCache memCache;
	private File cacheDir;
	private ExecutorService executor;

	public PicDownloader(Context context) {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// One eighth of the maximum heap in bytes, given to PicMemCache as its limit.
		int mCacheSize = maxMemory / 8;
		memCache = new PicMemCache(this, mCacheSize);

		pendingMap = new Hashtable<String, String>();
		// One worker thread, so downloads run in the order they were queued.
		executor = Executors.newSingleThreadExecutor();

		cacheDir = StorageUtils.getSubDir(context, "cache");
	}

	public void saveUrlToFile(String url, String path) {
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		File file = null;
		try { // set up a urlconnection with which we open a data stream

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			// Only a 200 reply opens the stream. Any other code or an IOException leaves is null,
			// so nothing is written.
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
				file = new File(path);
				// The old file is deleted before copying, so a copy that fails midway leaves a
				// partial file and the old picture is gone.
				if (file.exists()) {
					file.delete();
				}
			} else {
				file = null;
				is = null;
			}
		} catch (IOException e) {

		}

		try {
			if (is != null && file != null) {
				file.createNewFile();
				os = new FileOutputStream(file);

				byte[] buffer = new byte[1024];
				int byteRead = -1;

				while ((byteRead = is.read(buffer)) != -1) {
					os.write(buffer, 0, byteRead);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

	}

	/**
	 * key is the picture URL and pic is the file name, passed to DownloadTask in that order.
	 */
	public void download(String key, String sname, String pic,
			DownloadCallback callback) {
		CallbackHandler handler = new CallbackHandler(callback);
		DownloadTask task = new DownloadTask(this, pic, key, sname, handler);
		executor.execute(task);
	}

}
