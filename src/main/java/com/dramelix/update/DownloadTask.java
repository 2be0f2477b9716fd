/*
 * Downloads one picture on the PicDownloader's executor thread. It builds a path under the image
 * icon directory, skips the work if the file name resolves outside that directory, saves the URL
 * there, then posts the name key to the callback handler.
 */
package com.dramelix.update;

import android.os.Message;

import com.dramelix.DrameLixApp;
import com.dramelix.util.StorageUtils;

import java.io.File;
import java.io.IOException;

class DownloadTask implements Runnable {
	DownloadTask(PicDownloader picDownloader, String file,
			String url, String sname, CallbackHandler callback) {
		owner = picDownloader;
		fileName = file;
		this.url = url;
		key = sname;
		this.callback = callback;
	}

	@Override
	public void run() {
		String iconDir = String.valueOf(StorageUtils.getImageIconDir(DrameLixApp
				.getInstance()));
		String fullPath = iconDir + File.separator + fileName;
		if (!isInsideDir(iconDir, fullPath)) {
			return;
		}
		
		// The save reports no failure, so the message with the key is sent whether or not a file
		// was written.
		owner.saveUrlToFile(url, fullPath);
		Message msg = new Message();
		msg.obj = key;
		callback.sendMessage(msg);
	}

	/**
	 * Compares canonical paths, so a name such as "../x" is rejected. The added trailing separator
	 * keeps a sibling like "icons2" from matching "icons", and an IOException counts as outside.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base
					: base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	final PicDownloader owner;

	final String fileName;

	final String url;

	final String key;

	final CallbackHandler callback;
}
