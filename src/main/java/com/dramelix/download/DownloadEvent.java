/*
 * Progress event HttpDownloader sends to each ProgressListener for every chunk read, carrying the
 * running byte count and the Content-Length total, which is -1 when the header is absent.
 */
package com.dramelix.download;

import java.util.EventObject;

public class DownloadEvent extends EventObject {

	final HttpDownloader owner;

	private int downloadedBytes;

	private int totalBytes;

	public DownloadEvent(HttpDownloader downloader, Object source) {
		super(source);
		owner = downloader;
	}

	public int getDownloadedBytes() {
		return downloadedBytes;
	}

	public void setDownloadedBytes(int downloadedBytes) {
		this.downloadedBytes = downloadedBytes;
	}

	public int getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(int totalBytes) {
		this.totalBytes = totalBytes;
	}
	
	
}
