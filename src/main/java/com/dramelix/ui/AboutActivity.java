package com.dramelix.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.config.SettingManager;
import com.dramelix.download.DownloadHelper;

/**
 * Shows the app version and checks for a newer recognition engine; AboutUpdateCallback offers its
 * download.
 */
public class AboutActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		TextView versionText = (TextView) findViewById(R.id.about_version);
		versionText.setText(getString(R.string.app_name) + " "
				+ SettingManager.getInstanceWithContext(this).getVersionName());
		findViewById(R.id.about_back).setOnClickListener(this);
		findViewById(R.id.about_engine_update).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back:
			finish();
			break;
		case R.id.about_engine_update:
			DownloadHelper.fetchVersionInfo(new AboutUpdateCallback(this), null);
			break;
		default:
			break;
		}
	}
}
