package com.dramelix.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.config.SettingManager;

/** Settings (J12), opened from the top menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void spamSwitchesTurnInterceptionAndItsNotificationOnAndOff() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		SettingManager prefs = SettingManager.getInstanceWithContext(app);
		SettingActivity page = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
		boolean spam = app.isSpamSmsEnabled();
		boolean note = prefs.isSpamNotification();

		page.findViewById(R.id.msgSpamSmsRow).performClick();
		assertEquals(!spam, app.isSpamSmsEnabled());
		if (spam) // with interception off, its notification switch does not move
			page.findViewById(R.id.msgSpamSmsRow).performClick();
		page.findViewById(R.id.msgSpamSmsNotificationRow).performClick();
		assertEquals(true, app.isSpamSmsEnabled());
		assertEquals(!note, prefs.isSpamNotification());
		page.findViewById(R.id.msgSpamSmsRow).performClick();
		page.findViewById(R.id.msgSpamSmsNotificationRow).performClick();
		assertEquals(false, app.isSpamSmsEnabled());
		assertEquals(!note, prefs.isSpamNotification());

		boolean alert = prefs.isMsgAlertSwitcher();
		page.findViewById(R.id.msgAlertRow).performClick();
		assertEquals(!alert, prefs.isMsgAlertSwitcher());
	}
}
