/*
 * Turns the result codes posted by UpdateManager's check tasks into UI on the handler's thread.
 * Code 1 builds an UpdateAskDialog from the helper's update info. In silent mode it starts the
 * update at once; otherwise it shows the dialog only if the progress dialog is still up. It then
 * saves the description and build number to the "apkDownOk" preferences. Codes 0, 19 and 38
 * dismiss a showing progress dialog and show a toast, and 19 also counts repeated "up to date"
 * results.
 */
package com.dramelix.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dramelix.net.NetClient;
import com.dramelix.setting.SettingManager;

class UpdateManagerHandler extends Handler {

	final UpdateManager manager;

	UpdateManagerHandler(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1: {
			// Silent mode shows no dialog and passes the parsed build number straight to
			// checkAndStartUpdate.
			if (manager.silentMode) {
				manager.askDialog = new UpdateAskDialog(
						manager.context2,
						manager.helper.getUpdateUrl().url,
						manager.helper.getVersion(),
						manager.helper.getSize(),
						manager.helper.getDescription(),
						manager.helper.getBuild());
				// Integer.parseInt throws NumberFormatException unless the build string is a
				// decimal integer; for example "12" gives 12.
				int curBuild = Integer
						.parseInt(manager.helper.getBuild());
				manager.askDialog.checkAndStartUpdate(curBuild);
			} else {
				// The progress dialog is cancelable, so if the user dismissed it no ask dialog
				// appears, though the preferences below are still written.
				if (manager.progressDialog.isShowing()) {
					manager.progressDialog.dismiss();
					manager.askDialog = new UpdateAskDialog(
							manager.context2, manager.helper.getUpdateUrl().url,
							manager.helper.getVersion(), manager.helper.getSize(), 
							manager.helper.getDescription(), manager.helper.getBuild());
					manager.askDialog.show();
				}
			}
			manager.prefs = manager.context2.getSharedPreferences(
					"apkDownOk", Context.MODE_PRIVATE);
			manager.prefsEditor = manager.prefs.edit();
			// Written in both the silent and the interactive branch, under the keys "updatedirary"
			// and "versionbuild".
			manager.prefsEditor.putString("updatedirary",
					manager.helper.getDescription().toString());
			manager.prefsEditor.putInt("versionbuild", Integer
					.parseInt(manager.helper.getBuild()));
			// commit writes synchronously on the handler's thread.
			manager.prefsEditor.commit();
		}
			break;
		case 0: {
			if (manager.progressDialog.isShowing()) {
				manager.progressDialog.dismiss();
				Toast.makeText(manager.context2,
								"\u7f51\u7edc\u4e0d\u53ef\u7528\uff01",
								Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case 19: {
			SettingManager appSettings = SettingManager
					.getInstance(manager.context2);
			// The counter is stored in settings and rises on every 19, even when no progress
			// dialog is showing.
			int count = appSettings.getVerClickCount();
			appSettings.setVerClickCount(++count);
			if (manager.progressDialog.isShowing()) {
				// The NetClient flags are cleared only when a progress dialog was showing.
				NetClient.getInstance().setHasNewVersion(false);
				NetClient.getInstance().setShowUpdateTip(false);
				manager.progressDialog.dismiss();
				// For example, results one to four each show the latest-version toast. On the
				// fifth the count reaches 5, which is greater than 4, so the other toast shows and
				// the count resets to 0; break skips the second toast.
				if (appSettings.getVerClickCount() > 4) {
					Toast.makeText(manager.context2,
							"\u6709\u65b0\u7248\u672c\u4f1a\u7b2c\u4e00\u65f6\u95f4\u544a\u8bc9\u60a8\u7684\uff0c\u522b\u6025\u54c8\uff01",
							Toast.LENGTH_SHORT).show();
					appSettings.setVerClickCount(0);
					break;
				}
				Toast.makeText(manager.context2, "\u5df2\u662f\u6700\u65b0\u7248\u672c\uff01",
						Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case 38:
			// Code 38 comes only from a 500 response in FetchUpdateTask.
			if (manager.progressDialog.isShowing()) {
				manager.progressDialog.dismiss();
				Toast.makeText(manager.context2,
								"",
								Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
