package com.dramelix.os;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.Window;

@SuppressLint("ValidFragment")
public class KitKatDefaultSmsDialog extends Activity {

	/**
	 * Display Default SMS prompt dialog
	 */
	void showPrompt() {
		new DefaultSmsDialogFragment(this).show(getFragmentManager(), "dialog");
	}

	/**
	 * Request to be the default SMS provider
	 */
	public void requestDefaultSms() {
		String packageName = getPackageName();
		Intent intent = new Intent(
				Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
		intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);

		// Finishes right after launching the system's change-default screen, which stays up on its
		// own.
		startActivityForResult(intent, 100);
		finish();
	}

	/**
	 * Close the activity
	 */
	public void closeDialog() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before any content is added to the window, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// After a rotation the framework restores the prompt that was showing.
		if (savedInstanceState == null)
			showPrompt();
	}
}
