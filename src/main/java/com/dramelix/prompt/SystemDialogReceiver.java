package com.dramelix.prompt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the festival egg screen when the system asks its dialogs to close (home or recent-apps
 * key). FestivalEggActivity registers it in onCreate and unregisters it in onDestroy.
 */
class SystemDialogReceiver extends BroadcastReceiver {
	final FestivalEggActivity activity;

	SystemDialogReceiver(FestivalEggActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			activity.finish();
		}
	}
}
