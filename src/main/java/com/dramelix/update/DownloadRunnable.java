/*
 * Streams the file at the service's fileUrl into filePath on a worker thread, keeping the byte
 * counts on the service. It posts what 1 (progress), 2 (done) or 3 (failed) to
 * DownloadProgressHandler, so notification and broadcast work runs on the handler's thread.
 */
package com.dramelix.update;

import android.os.Message;
import android.util.Pair;

import com.dramelix.util.FileLogger;
import com.dramelix.util.IoUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

//下载更新
class DownloadRunnable implements Runnable {

	private final DownloadProgressHandler handler;
	final UpgradeService service;

	DownloadRunnable(UpgradeService upgradeService, DownloadProgressHandler handler) {
		this.service = upgradeService;
		this.handler = handler;
	}

	/**
	 * Clears downloading before posting, so the flag is already false when the handler runs.
	 */
	private void sendDownloadFinished() {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		service.downloading = false;
		handler.sendMessage(msg);
	}

	private void sendProgress(long downloadSize, long totalSize, int progress) {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = progress;
		msg.obj = new Pair<Long, Long>(downloadSize, totalSize);
		handler.sendMessage(msg);
	}

	private void sendDownloadFailed() {
		Message msg = handler.obtainMessage();
		msg.what = 3;
		handler.sendMessage(msg);
	}

	@Override
	public void run() {
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			FileLogger.error("UpgradeService", "downFile 1");
			URL url = new URL(service.fileUrl);
			URLConnection conn = url.openConnection();
			inStream = conn.getInputStream();
			// getContentLength returns -1 when the length is unknown; that or 0 counts as failure,
			// because progress and completion are measured against it.
			service.totalBytes = conn.getContentLength();
			FileLogger.error("UpgradeService", "downFile  download_all_size = " + service.totalBytes);
			if ((service.totalBytes < 1) || inStream == null) {
				IoUtils.closeQuietly(inStream);
				sendDownloadFailed();
				return;
			}
			UpgradeService.removeFile(service.filePath);
			fs = new FileOutputStream(service.filePath);
			FileLogger.error("UpgradeService", "downFile 2 filePath = " + service.filePath);

			int len = 0;
			int tempPercent = 0;
			byte[] data = new byte[1024];
			// The loop ends at end of stream, on cancellation, or once the byte count reaches the
			// expected total; cancelled is only checked between 1024-byte reads.
			while ((len = inStream.read(data)) != -1 && !service.cancelled && service.downloadedBytes < service.totalBytes) {
				fs.write(data, 0, len);
				fs.flush();
				service.downloadedBytes += len;
				// e.g. 51200 of 1024000 bytes gives 5.
				tempPercent = (int) ((service.downloadedBytes / (double) (service.totalBytes) * 100));
				FileLogger.error("UpgradeService", "download_all_size = " + service.totalBytes + " 已经下载：" + service.downloadedBytes + " mCancelDownload = "
						+ service.cancelled);
				// Progress is posted only after a gain of at least 5 points over the last posted
				// value: going from 0 to 4 posts nothing, and 5 posts.
				if (tempPercent - service.progressPercent >= 5) {
					service.progressPercent = tempPercent;
					sendProgress(service.downloadedBytes, service.totalBytes, service.progressPercent);
				}
			}
			// Success needs no cancellation and at least the expected bytes, so a stream that ends
			// early is reported as failure.
			if (!service.cancelled && service.downloadedBytes >= service.totalBytes) {
				sendDownloadFinished();
			} else {
				service.downloader.removeMessages(1);
				sendDownloadFailed();
			}

			inStream.close();
			fs.close();
		} catch (Exception e) {
			// On any error both streams close quietly and failure is posted, which makes the
			// handler delete the partial file.
			IoUtils.closeQuietly(fs);
			IoUtils.closeQuietly(inStream);
			sendDownloadFailed();
			e.printStackTrace();
		}
	}
}
