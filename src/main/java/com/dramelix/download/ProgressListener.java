/*
 * Receives a DownloadEvent from HttpDownloader after each chunk of a download is read.
 */
package com.dramelix.download;

import java.util.EventListener;

public interface ProgressListener extends EventListener {

	public void onProgress(DownloadEvent event);
	
}
