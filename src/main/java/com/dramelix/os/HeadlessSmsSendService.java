package com.dramelix.os;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dramelix.util.FileLogger;

/**
 * Answers respond-via-message requests only by logging them; no message is sent here.
 */
public class HeadlessSmsSendService extends Service {
	
	private static String TAG = HeadlessSmsSendService.class.getSimpleName();
	private static String respondViaMessageAction = "android.intent.action.RESPOND_VIA_MESSAGE";

	@Override
	public IBinder onBind(Intent intent) {
		FileLogger.error(TAG, "onBind");
		return null;
	}

	@Override
	public void onCreate() {
		FileLogger.error(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		FileLogger.error(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		FileLogger.error(TAG, "onStartCommand");
		if(intent.getAction().equals(respondViaMessageAction))
		{
			FileLogger.error(TAG, "onStartCommand" + intent.getData());
		}
		// START_NOT_STICKY means the system does not recreate this service after killing it unless
		// a new start arrives.
		return START_NOT_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		FileLogger.error(TAG, "onUnbind");
		return false;
	}
	
	
}
