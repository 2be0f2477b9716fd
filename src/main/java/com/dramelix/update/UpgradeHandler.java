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

	private void updateProgress(int progress) {

		upgradeService.notifyView.setTextViewText(R.id.tvProcess, "" + progress
				+ "%");
		upgradeService.notifyView.setProgressBar(R.id.pbDownload, 100,
				progress, false);
		upgradeService.notification.contentView = upgradeService.notifyView;
		upgradeService.notifyManager.notify(upgradeService.notifyId,
				upgradeService.notification);
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			int progress = msg.arg1;
			@SuppressWarnings("unchecked")
			Pair<Long, Long> pair = (Pair<Long, Long>) msg.obj;

			if (!UpgradeService.silentDownloading) {
				updateProgress(progress);
			}
			Intent bintent = new Intent("BROADCAST_DOWNLOAD");
			Bundle b = new Bundle();
			b.putLong("progress_size", pair.first);
			b.putLong("all_size", pair.second);
			bintent.putExtras(b);
			upgradeService.sendBroadcast(bintent);
		}
			break;
		case 2: {
			UpgradeService.prefsEditor = UpgradeService.prefs.edit();
			if (UpgradeService.silentDownloading)
				UpgradeService.prefsEditor.putBoolean("SlientDownOk", true);
			else
				UpgradeService.prefsEditor.putBoolean("SlientDownOk", false);
			UpgradeService.prefsEditor.putString("filepath",
					upgradeService.filePath);
			UpgradeService.prefsEditor.commit();
			// launch installation prompt after downloading complete
			if (!UpgradeService.silentDownloading){
				 upgradeService.notifyManager.cancel(upgradeService.notifyId);
				 upgradeService.launchInstaller();
			}
			Bundle bundle = new Bundle();
			bundle.putInt("cmd", UpgradeService.cmd);
			upgradeService.stopSelf();
			Intent bintent = new Intent("BROADCAST_DOWNLOAD");
			bintent.putExtras(bundle);
			upgradeService.sendBroadcast(bintent);
		}
			break;
		case 3: {
			upgradeService.progress = 0;
			upgradeService.downloadedBytes = 0;
			upgradeService.cancelled = true;
            DrameLixApp.getInstance().foregroundUpdating = false;
			UpgradeService.deleteFile(upgradeService.filePath);
			if (!UpgradeService.silentDownloading) {
				upgradeService.notifyManager
						.cancel(upgradeService.notifyId);
			}
			 DrameLixApp.getInstance().foregroundUpdating = false;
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
