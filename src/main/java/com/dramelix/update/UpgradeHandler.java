/*
 * Applies download events from UpgradeService on the handler thread. Code 1 updates the
 * notification's progress bar unless silent, and broadcasts bytes done and total bytes as
 * "BROADCAST_DOWNLOAD". Code 2 saves the file path and silent flag, installs unless silent, stops
 * the service and broadcasts installVersion under "cmd". Code 3 clears progress, deletes the file,
 * cancels the notification, broadcasts "BROADCAST_DOWNLOAD_CANCLE" and stops the service.
 * silentMode, prefs and prefsEditor are static on UpgradeService.
 */
package com.dramelix.update;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.dramelix.R;
import com.dramelix.DrameLixApp;

class UpgradeHandler extends Handler {
	private UpgradeService upgradeService;

	UpgradeHandler(UpgradeService service) {
		this.upgradeService = service;
	}

	/**
	 * Shows text such as "42%" and sets the bar with max 100, so progress is expected in 0 to 100;
	 * calling notify with the same id replaces the existing notification.
	 */
	private void updateProgress(int progress) {

		upgradeService.notifyView.setTextViewText(R.id.tvProcess, "" + progress
				+ "%");
		upgradeService.notifyView.setProgressBar(R.id.pbDownload, 100,
				progress, false);
		upgradeService.notification.contentView = upgradeService.notifyView;
		upgradeService.notificationManager.notify(upgradeService.notificationId,
				upgradeService.notification);
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// The sender puts the percentage in arg1 and a Pair of bytes downloaded and total
			// bytes in obj; a null obj throws at pair.first.
			int progress = msg.arg1;
			@SuppressWarnings("unchecked")
			Pair<Long, Long> pair = (Pair<Long, Long>) msg.obj;

			if (!UpgradeService.silentMode) {
				updateProgress(progress);
			}
			// The size broadcast is sent even in silent mode, when no notification is updated.
			Intent bintent = new Intent("BROADCAST_DOWNLOAD");
			Bundle b = new Bundle();
			b.putLong("progress_size", pair.first);
			b.putLong("all_size", pair.second);
			bintent.putExtras(b);
			upgradeService.sendBroadcast(bintent);
		}
			break;
		case 2: {
			// A fresh editor comes from the static prefs, which must be set before code 2 arrives;
			// "SlientDownOk" records whether this download ran silently.
			UpgradeService.prefsEditor = UpgradeService.prefs.edit();
			if (UpgradeService.silentMode)
				UpgradeService.prefsEditor.putBoolean("SlientDownOk", true);
			else
				UpgradeService.prefsEditor.putBoolean("SlientDownOk", false);
			UpgradeService.prefsEditor.putString("filepath",
					upgradeService.filePath);
			UpgradeService.prefsEditor.commit();
			// launch installation prompt after downloading complete
			if (!UpgradeService.silentMode){
				 // The progress notification is cancelled before installation is launched.
				 upgradeService.notificationManager.cancel(upgradeService.notificationId);
				 upgradeService.installApk();
			}
			Bundle bundle = new Bundle();
			// Unlike the progress broadcast, this one carries only the "cmd" extra and no size
			// extras.
			bundle.putInt("cmd", UpgradeService.installVersion);
			upgradeService.stopSelf();
			Intent bintent = new Intent("BROADCAST_DOWNLOAD");
			bintent.putExtras(bundle);
			upgradeService.sendBroadcast(bintent);
		}
			break;
		case 3: {
			// Progress is reset and cancelled is set so the service's state shows the download as
			// stopped.
			upgradeService.progressPercent = 0;
			upgradeService.downloadedBytes = 0;
			upgradeService.cancelled = true;
            DrameLixApp.getInstance().isStarted = false;
			// Deletes the downloaded file at filePath before the notification is removed.
			UpgradeService.removeFile(upgradeService.filePath);
			if (!UpgradeService.silentMode) {
				upgradeService.notificationManager
						.cancel(upgradeService.notificationId);
			}
			 DrameLixApp.getInstance().isStarted = false;
			Intent bintent = new Intent("BROADCAST_DOWNLOAD_CANCLE");
			upgradeService.sendBroadcast(bintent);
			upgradeService.stopSelf();
		}
			break;
		default:
			break;
		}
	}
}
