/*
 * Reports the result of a download on the about screen. Code 100 shows a success toast and saves
 * the version name and code from the message data in SettingManager. Code 101 shows a failure
 * toast.
 */
package com.dramelix.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dramelix.config.SettingManager;

import java.lang.ref.WeakReference;

// Holds the activity weakly so that a pending message does not keep it alive.
class DownloadResultHandler extends Handler {

	private final WeakReference activityRef;

	DownloadResultHandler(AboutActivity context) {
		this.activityRef = new WeakReference(context); // 使用弱传递的引用
	}

	@Override
	public void handleMessage(Message msg) {
		AboutActivity context = (AboutActivity) activityRef.get(); // 获取引用
		switch (msg.what) {
		case 100:
			// Only the toast needs the activity; the settings are saved even after the activity
			// has been collected.
			if (context != null) {
				Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
			}
			// With no data bundle, the stored version name and code are left unchanged.
			Bundle b = msg.getData();
			if (b != null) {
				SettingManager conf = SettingManager.getInstance();
				conf.setAnaDbVerName(b.getString("VersionName"));
				conf.setAnaDbVerCode(b.getLong("VersionCode"));
			}
			break;
		case 101:
			if (context != null) {
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			}
		default:
			break;
		}
	}
}
