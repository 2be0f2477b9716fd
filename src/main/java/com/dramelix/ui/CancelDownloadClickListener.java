/*
 * Handles UpdateActivity's cancel button: reports event b122, stops the download, deletes the file
 * at filePath and finishes the activity.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.dramelix.util.FileLogger;
import com.umeng.analytics.MobclickAgent;

class CancelDownloadClickListener  implements View.OnClickListener{
	final UpdateActivity activity;
	CancelDownloadClickListener(UpdateActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		FileLogger.error("UpdateActivity",
				"bt_cancel click");
		KpiMgr.getInstance().submitUrl(
				"b122");
		MobclickAgent.onEvent(activity, "b122");
		// Set before stopping so that UpdateHandler's progress case no longer touches the views.
		activity.cancelDownload = true;
		activity.downloadTask.running = false;
		activity.stopDownload();
		activity.deleteDownloadFile(activity.filePath);
		activity.finish();
		
	}
}
