package com.dramelix.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.util.FileLogger;
import com.dramelix.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new apk named by the extra "url_val" and shows its progress; the extra "con_val"
 * is the update description. Once done, a tap on the size text installs the apk. Leaving the
 * screen keeps the download running; BackUpdateReceiver then installs the apk when it is done.
 */
public class UpdateActivity extends Activity {
	Context context;
	ProgressBar progressBar;
	TextView statusText;
	TextView sizeText;
	int fileSize;
	int downloadSize;
	boolean downloadDone;
	volatile boolean cancelDownload;
	boolean canExit;
	String filePath;
	private String downloadUrl;
	DownloadTask downloadTask;
	UpdateHandler handler;
	private DrameLixApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_activity);
		context = this;
		app = DrameLixApp.getInstance();
		Bundle b = getIntent().getExtras();
		String content = null;
		if (b != null) {
			downloadUrl = b.getString("url_val");
			content = b.getString("con_val");
		}
		filePath = StorageUtils.getFileNamePath(this, downloadUrl);
		TextView contentText = (TextView) findViewById(R.id.update_activity_content);
		if (content != null) {
			contentText.setText(content);
		}
		progressBar = (ProgressBar) findViewById(R.id.update_activity_progress);
		statusText = (TextView) findViewById(R.id.update_activity_status);
		sizeText = (TextView) findViewById(R.id.update_activity_size);
		sizeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (downloadDone) {
					installApk(UpdateActivity.this, filePath);
				}
			}
		});
		findViewById(R.id.update_activity_cancel).setOnClickListener(
				new CancelDownloadClickListener(this));
		findViewById(R.id.update_activity_exit).setOnClickListener(
				new ExitClickListener(this));
		if (app.backUpdateReceiver == null) {
			app.backUpdateReceiver = new BackUpdateReceiver();
			app.registerReceiver(app.backUpdateReceiver, new IntentFilter(
					BackUpdateReceiver.ACTION));
		}
		handler = new UpdateHandler(this);
		downloadTask = new DownloadTask(this);
		new Thread(downloadTask).start();
	}

	void stopDownload() {
		downloadTask.running = false;
		app.isStarted = false;
	}

	void deleteDownloadFile(String path) {
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Writes the apk to filePath. Messages to the handler: 0 size known, 1 progress, 2 done,
	 * 3 failed, 4 cancelled. A download that ends after the screen was left is handed to
	 * BackUpdateReceiver.
	 */
	static class DownloadTask implements Runnable {
		volatile boolean running = true;
		private final UpdateActivity activity;

		DownloadTask(UpdateActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream in = null;
			FileOutputStream out = null;
			boolean ok = false;
			try {
				conn = (HttpURLConnection) new URL(activity.downloadUrl).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				activity.fileSize = conn.getContentLength();
				activity.downloadSize = 0;
				activity.canExit = true;
				activity.handler.sendEmptyMessage(0);
				in = conn.getInputStream();
				out = new FileOutputStream(activity.filePath);
				byte[] buffer = new byte[8192];
				int len;
				while (running && (len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					activity.downloadSize += len;
					if (activity.fileSize > 0) {
						activity.handler.sendEmptyMessage(1);
					}
				}
				ok = running;
			} catch (Exception e) {
				FileLogger.error("UpdateActivity", "download failed: " + e);
			} finally {
				try {
					if (out != null) out.close();
					if (in != null) in.close();
				} catch (Exception e) {
				}
				if (conn != null) conn.disconnect();
			}
			activity.canExit = true;
			activity.app.isStarted = false;
			if (!running) {
				activity.handler.sendEmptyMessage(4);
			} else if (!ok) {
				activity.handler.sendEmptyMessage(3);
			} else if (activity.isFinishing()) {
				Intent intent = new Intent(BackUpdateReceiver.ACTION);
				intent.putExtra("file_path", activity.filePath);
				intent.setPackage(activity.getPackageName());
				activity.sendBroadcast(intent);
			} else {
				activity.handler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Installs an apk whose download finished after its UpdateActivity was left. Registered once
	 * on the application and kept in DrameLixApp.backUpdateReceiver.
	 */
	public static class BackUpdateReceiver extends BroadcastReceiver {
		static final String ACTION = "com.dramelix.ui.BACK_UPDATE_DONE";

		@Override
		public void onReceive(Context context, Intent intent) {
			String path = intent.getStringExtra("file_path");
			if (path != null && new File(path).exists()) {
				installApk(context, path);
			}
		}
	}
}
