/*
 * Receives the messages DownloadRunnable posts and applies them to its UpgradeService: what 1 is
 * progress, 2 is completion, 3 is failure or cancellation. The service's notification is updated
 * only when silentMode is off. Broadcasts carry progress or the result to other components, and
 * both the 2 and 3 paths stop the service.
 */
package com.dramelix.update;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.dramelix.R;
import com.dramelix.DrameLixApp;

class DownloadProgressHandler extends Handler {

	private UpgradeService service;

	DownloadProgressHandler(UpgradeService upgradeService) {
		this.service = upgradeService;
	}

	/**
	 * Shows the percent as text and as a 0–100 bar, then posts under the same notification id so
	 * it replaces the previous one.
	 */
	private void showProgress(int process) {
		service.notifyView.setTextViewText(R.id.tvProcess, "已下载" + process + "%");
		service.notifyView.setProgressBar(R.id.pbDownload, 100, process, false);
		service.notification.contentView = service.notifyView;
		service.notificationManager.notify(service.notificationId, service.notification);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// obj carries downloaded and total bytes; arg1 carries the percent, truncated.
			Pair<Long, Long> pp = (Pair<Long, Long>) msg.obj;

			if (!service.silentMode) {
				showProgress(msg.arg1);
			}
			Intent intent = new Intent("BROADCAST_DOWNLOAD");
			Bundle bundle = new Bundle();
			bundle.putLong("progress_size", pp.first);
			bundle.putLong("all_size", pp.second);
			intent.putExtras(bundle);
			service.sendBroadcast(intent);
			break;
		}
		case 3: {
			// Resets the counters and sets cancelled so a running download loop stops at its next
			// check, then deletes the partial file.
			service.progressPercent = 0;
			service.downloadedBytes = 0;
			service.cancelled = true;
			DrameLixApp.getInstance().isStarted = false;
			UpgradeService.removeFile(service.filePath);
			if (!service.silentMode) {
				service.notificationManager.cancel(service.notificationId);
			}
			DrameLixApp.getInstance().isStarted = false;
			Intent intent = new Intent("BROADCAST_DOWNLOAD_CANCLE");
			service.sendBroadcast(intent);
			service.stopSelf();
			break;
		}
		case 2: {
			// The file path and whether it was a silent download are saved to preferences before
			// stopSelf, so they outlast the service.
			service.prefsEditor = service.prefs.edit();
			if (service.silentMode) {
				service.prefsEditor.putBoolean("SlientDownOk", true);
			} else {
				service.prefsEditor.putBoolean("SlientDownOk", false);
			}
			service.prefsEditor.putString("filepath", service.filePath);
			service.prefsEditor.commit();
			// 安装软件
			if (!service.silentMode) {
				service.notificationManager.cancel(service.notificationId);
				service.installApk();
			}
			Bundle bundle = new Bundle();
			// The broadcast reports installVersion under the key cmd.
			int cmd = service.installVersion;
			bundle.putInt("cmd", cmd);
			service.stopSelf();
			Intent broadReIntent = new Intent("BROADCAST_DOWNLOAD");
			broadReIntent.putExtras(bundle);
			service.sendBroadcast(broadReIntent);
		}
		}
	}
}
