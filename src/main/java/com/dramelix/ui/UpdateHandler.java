/*
 * Applies download state messages to UpdateActivity on the Looper of the thread that constructed
 * it, keyed by msg.what: 0 shows the progress bar sized to fileSize, 1 updates progress unless
 * cancelled, 2 marks the download done, 3 shows a failure toast and 4 deletes the file at
 * filePath. Cases 2, 3 and 4 zero downloadSize and fileSize.
 */
package com.dramelix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dramelix.util.FileLogger;
import com.dramelix.util.StorageUtils;

class UpdateHandler extends Handler{
	final UpdateActivity activity;
	UpdateHandler(UpdateActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressBar.setVisibility(View.VISIBLE);
			FileLogger.error("UpdateActivity",
					"fileSize = "+activity.fileSize);
			activity.progressBar.setMax(activity.fileSize);
			break;

		case 2:
			activity.downloadDone = true;
			activity.sizeText.setText("安装应用");
			activity.downloadSize = 0;
			activity.fileSize = 0;
			break;
		case 3:
			 activity.downloadSize = 0;
			 activity.fileSize = 0;
			 Toast.makeText(activity.context, "下载失败", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			//如果在下载中取消，那么将不需要更新进度条的进度
			if(!activity.cancelDownload){
				FileLogger.error("UpdateActivity",
						"handler downloadSize = "+activity.downloadSize
						+" mCancelDownload = "+activity.cancelDownload);
				activity.progressBar.setProgress(activity.downloadSize);
				// Long arithmetic keeps downloadSize*100 from overflowing int: 30,000,000 of
				// 40,000,000 gives 3,000,000,000/40,000,000 = 75.
				int percent = (int) (activity.downloadSize*100L/activity.fileSize);
				activity.statusText.setText("已下载："+percent+"%");
				activity.sizeText.setText(StorageUtils.formatSize(activity.downloadSize)+"/"+StorageUtils.formatSize(activity.fileSize));
			}
			break;
		case 4:
			FileLogger.error("UpdateActivity", 
					"DOWNLOAD_CANCEL downloadSize = "+activity.downloadSize+" mCancelDownload = "+activity.cancelDownload);
			activity.downloadSize = 0;
			activity.fileSize = 0;
			activity.deleteDownloadFile(activity.filePath);
			break;
		}
		super.handleMessage(msg);
	}
}
