/*
 * Opens the package file at the activity's filePath in the system installer, in a new task. It
 * then clears the general and new-feature red-dot settings and finishes the activity.
 */
package com.dramelix.update;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dramelix.config.SettingManager;

import java.io.File;

class InstallClickListener implements View.OnClickListener {
	InstallClickListener(NotifactionInstallActivity notifactionInstallActivity) {
		activity = notifactionInstallActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(activity.filePath)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		
		SettingManager.getInstanceWithContext(activity).setShowRedDotGeneral(
				false);
		SettingManager.getInstanceWithContext(activity).setShowRedDotNewFunctionIntro(false);
		activity.finish();
	}

	final NotifactionInstallActivity activity;
}
