package com.dramelix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dramelix.SplashActivity;

/**
 * A component with the conversation-list intent filter (MAIN, vnd.android-dir/mms-sms), enabled
 * by SettingActivity so the app can be picked as the default SMS browser. It opens the app and
 * closes.
 */
public class MockupSmsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, SplashActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		startActivity(intent);
		finish();
	}
}
