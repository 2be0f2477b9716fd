package com.dramelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.bean.MsgNode;
import com.dramelix.os.SmsDatabaseHelper;

/** Spam settings (J8), opened from the spam box's menu. */
@RunWith(RobolectricTestRunner.class)
public class SpamSettingTest {

	@Test
	public void turningInterceptionOffOffersToRestoreTheBox() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		MsgNode spam = new MsgNode();
		spam.address = "10690000777";
		spam.body = "限时优惠最后一天";
		spam.date = System.currentTimeMillis() - 60000;
		SmsDatabaseHelper.getInstance(app).saveSpamMessage(spam);
		SpamListActivity box = Robolectric.buildActivity(SpamListActivity.class, new Intent(app, SpamListActivity.class)).setup().get();
		box.findViewById(R.id.spam_list_menu).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.spam_list_item_set).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(SpamSetting.class.getName(), open.getComponent().getClassName());
		SpamSetting page = Robolectric.buildActivity(SpamSetting.class, open).setup().get();

		boolean wasOn = app.isSpamSmsEnabled();
		if (!wasOn)
			page.findViewById(R.id.spam_setting_switch_row).performClick();
		page.findViewById(R.id.spam_setting_switch_row).performClick();
		assertFalse(app.isSpamSmsEnabled());
		ShadowDialog.getLatestDialog().findViewById(R.id.common_confirm).performClick();
		AppHost.waitUntil("the spam back in the inbox", () -> MainActivityTest.count(app.getContentResolver().query(Uri.parse("content://sms/inbox"), null,
				"address=? and body=?", new String[] { spam.address, spam.body }, null)) == 1);
		Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, "address=? and body=?",
				new String[] { spam.address, spam.body }, null);
		assertEquals(1, c.getCount());
		c.close();
	}
}
