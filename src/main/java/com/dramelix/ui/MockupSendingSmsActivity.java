package com.dramelix.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.dramelix.DrameLixApp;

/**
 * A component with the send intent filter (SENDTO smsto:), enabled by SettingActivity so the app
 * can be picked as the default SMS sender. It opens the chat with the number of the smsto: Uri, or
 * the new message screen when there is none, and closes.
 */
public class MockupSendingSmsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		String number = uri == null ? null : uri.getSchemeSpecificPart();
		String body = getIntent().getStringExtra("sms_body");
		if (number != null && number.trim().length() > 0) {
			DrameLixApp.getInstance().openChat(this, number.trim(), body);
		} else {
			DrameLixApp.startCreatMsg(this, body);
		}
		finish();
	}
}
