/*
 * A started service, rather than a bound one, that takes download notification commands as intents
 * carrying an int action extra. It stores the notification id, title and sizes in fields and
 * cancels upgrade notifications on request; each command is handled in its own onStartCommand
 * call.
 */
package com.dramelix.update;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class NotifyProgressService extends Service {

	private int currentProgress;
	private int totalProgress;
	private String title;
	private int notificationId;
	private NotificationManager notificationManager;
	private int totalSize;
	private int downloadSize;
	private String notificationTitle;
	private boolean running = false;

	private void showProgressNotification(int notificationId,
			int currentProgress, int totalProgress, String title) {
	}

	private void cancelNotification(int notificationId) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(notificationId);
	}

	/**
	 * Returning null means clients cannot bind, so commands arrive only through start intents.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		if (intent != null) {
			// A missing action extra gives -1, which falls through to the default case and does
			// nothing.
			int action = intent.getIntExtra("action", -1);
			Bundle bundle;
			switch (action) {
			case DOWN_APK_PROGRESS:
				// Reaching this case means the intent carried the action extra, so getExtras is
				// not null here.
				bundle = intent.getExtras();
				title = bundle.getString("TITLE");
				notificationId = bundle.getInt("NOTIFICATIONID");
				showProgressNotification(notificationId, currentProgress,
						totalProgress, title);
				break;
			case NOTICE_DOWN_FILE_PROGRESS_BAR:
				// The sizes and title are only stored in fields here; this branch posts no
				// notification.
				totalSize = intent.getIntExtra("totalsize", 0);
				downloadSize = intent.getIntExtra("downloadsize", 0);
				notificationId = intent.getIntExtra("notificationid", 0);
				notificationTitle = intent.getStringExtra("notificationtitle");
				break;
			case CANCEL_UPGRADE_NOTIFICATION:
				notificationId = intent.getIntExtra("notificationid", 0);
				cancelNotification(notificationId);
				break;
			default:
				break;
			}
			// Both paths return the base class result, so the restart behaviour stays the platform
			// default.
			return super.onStartCommand(intent, flag, startId);
		} else {
			return super.onStartCommand(intent, flag, startId);
		}

	}

	/**
	 * Values of the action extra handled in onStartCommand.
	 */
	public final static int DOWN_APK_PROGRESS = 22;
	public final static int NOTICE_DOWN_FILE_PROGRESS_BAR = 25;
	public final static int CANCEL_UPGRADE_NOTIFICATION = 26;
}
