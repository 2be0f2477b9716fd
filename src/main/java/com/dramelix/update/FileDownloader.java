/*
 * Downloads one file for an UpgradeService, streaming service.fileUrl into service.filePath and
 * keeping total bytes, downloaded bytes and percent on the service's fields. Results reach the
 * handler as messages: what 1 carries progress (arg1 percent, obj a Pair of downloaded and total
 * bytes), 2 success, 3 failure. service.cancelled is polled between chunks, so setting it stops
 * the loop after the current write.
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

class FileDownloader implements Runnable {
	private final UpgradeHandler handler;
	final UpgradeService service;

	FileDownloader(UpgradeService service, UpgradeHandler handler) {
		this.service = service;
		this.handler = handler;
	}

	private void notifyFinished() {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		// The static flag is cleared before sending so the handler already sees it off; only the
		// success path clears it.
		UpgradeService.downloading = false;
		handler.sendMessage(msg);
	}

	private void notifyProgress(long currentBytes, long allBytes, int progress) {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = progress;
		msg.obj = new Pair<Long, Long>(currentBytes, allBytes);
		handler.sendMessage(msg);
	}

	private void notifyFailed() {
		Message msg = handler.obtainMessage();
		msg.what = 3;
		handler.sendMessage(msg);
	}

	@Override
	public void run() {
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			FileLogger.debug("UpgradeService", "downFile 1");
			URL url = new URL(service.fileUrl);
			URLConnection conn = url.openConnection();
			inputStream = conn.getInputStream();
			// getContentLength gives -1 when no length is sent, and the check below treats that
			// like a missing stream.
			service.totalBytes = conn.getContentLength();
			FileLogger.debug("UpgradeService", "downFile  download_all_size = "
					+ service.totalBytes);
			if (service.totalBytes < 1 || inputStream == null) {
				notifyFailed();
				return;
			}

			UpgradeService.deleteFile(service.filePath);
			outputStream = new FileOutputStream(
					service.filePath);
			FileLogger.debug("UpgradeService", "downFile 2 filePath = "
					+ service.filePath);

			byte buffer[] = new byte[1024];

			int numRead;

			// Stops at end of stream, on cancellation, or once the downloaded count reaches the
			// reported total.
			while ((numRead = inputStream.read(buffer)) != -1
					&& !service.cancelled && service.downloadedBytes < service.totalBytes) {
				outputStream.write(buffer, 0, numRead);
				outputStream.flush();
				service.downloadedBytes += numRead;
				int progress = (int) ((double) service.downloadedBytes / (double) service.totalBytes * 100.0);
				FileLogger.debug("UpgradeService", "download_all_size = "
						+ service.totalBytes + " 已经下载："
						+ service.downloadedBytes + " mCancelDownload = "
						+ service.cancelled);
				// Reports only after a gain of at least 5 points: with 10000 total bytes and a
				// last report of 0, one goes out at 500 bytes (5%), the next at 10%.
				if (progress - service.progress >= 5) {
					service.progress = progress;
					notifyProgress(service.downloadedBytes, service.totalBytes,
							service.progress);
				}
			}

			if (!service.cancelled && service.downloadedBytes >= service.totalBytes) {
				notifyFinished();
			} else {
				// Progress messages still queued on service.handler are dropped so none arrive
				// after the failure notice.
				service.handler.removeMessages(1);
				notifyFailed();
			}

			inputStream.close();
			outputStream.close();
		} catch (Exception e) {
			notifyFailed();
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(inputStream);
			IoUtils.closeQuietly(outputStream);
		}
	}
}
