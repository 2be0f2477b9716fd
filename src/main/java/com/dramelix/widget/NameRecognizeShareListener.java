/*
 * Shares the dialog's report as plain text, first to one fixed package and otherwise through the
 * system chooser.
 */
package com.dramelix.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

class NameRecognizeShareListener implements View.OnClickListener {
	final NameRecognizeDialog dialog;
	NameRecognizeShareListener(NameRecognizeDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		Context context = dialog.getContext();
		Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, dialog.buildReport());
        // NEW_TASK lets startActivity work when the context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.tencent.mm");
        PackageManager pm = context.getPackageManager();
		if (pm.queryIntentActivities(intent, 0).size() > 0) {
			context.startActivity(intent);
		} else {
			// Clearing the package widens the query to every app that handles text/plain; if none
			// does, nothing happens.
			intent.setPackage(null);
			if (pm.queryIntentActivities(intent, 0).size() > 0) {
				context.startActivity(Intent.createChooser(intent,"请选择"));
			}
		}
	}
}
