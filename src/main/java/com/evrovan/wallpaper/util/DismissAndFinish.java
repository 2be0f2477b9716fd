/*
 * Runnable that closes a dialog if it is still shown, then finishes the activity with RESULT_OK.
 * The pair's String and Integer are returned as the extras "bgfileId" and "threadId".
 */
package com.evrovan.wallpaper.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

final class DismissAndFinish implements Runnable {

	final AlertDialog dialog;
	final Activity activity;
	final Pair result;

	DismissAndFinish(AlertDialog dialog, Activity activity,Pair result) {
		this.dialog = dialog;
		this.activity = activity;
		this.result=result;
	}

	@Override
	public void run() {
		// Dismissing a dialog whose activity is already finishing can throw because its window is
		// gone.
		if (dialog.isShowing() && activity != null && !activity.isFinishing()) {
			dialog.dismiss();
		}
		Intent intent=new Intent();
        Bundle bundle=new Bundle();
        // The casts require result.first to be a String and result.second an Integer.
        bundle.putString("bgfileId", (String)result.first);
        bundle.putInt("threadId", (Integer)result.second);
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
	}
}
