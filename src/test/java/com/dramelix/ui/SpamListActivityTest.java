package com.dramelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.bean.MsgNode;
import com.dramelix.os.SmsDatabaseHelper;

/** The spam box (J8), opened as the top menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class SpamListActivityTest {

	@Test
	public void aTapRestoresTheSendersMessagesToTheInbox() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		MsgNode spam = new MsgNode();
		spam.address = "10690000123";
		spam.body = "中奖通知，请点击链接领取";
		spam.date = System.currentTimeMillis() - 60000;
		SmsDatabaseHelper.getInstance(app).saveSpamMessage(spam);

		SpamListActivity box = Robolectric.buildActivity(SpamListActivity.class, new Intent(app, SpamListActivity.class)).setup().get();
		ListView list = (ListView) box.findViewById(R.id.spam_list_list);
		String shown = MainActivityTest.shown(list);
		assertTrue(shown, shown.contains("10690000123"));
		int row = 0;
		while (!MainActivityTest.texts(list.getAdapter().getView(row, null, list)).contains(spam.address))
			row++;
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		AppHost.waitUntil("the spam back in the inbox", () -> MainActivityTest.count(app.getContentResolver().query(Uri.parse("content://sms/inbox"), null,
				"address=? and body=?", new String[] { spam.address, spam.body }, null)) == 1
				&& (list.getVisibility() != android.view.View.VISIBLE || !MainActivityTest.shown(list).contains(spam.address)));

		Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, "address=? and body=?",
				new String[] { spam.address, spam.body }, null);
		assertEquals(1, c.getCount());
		c.close();
		assertNull(SmsDatabaseHelper.getInstance(app).getSpamByAddress(spam.address));
		assertTrue(list.getVisibility() != android.view.View.VISIBLE || !MainActivityTest.shown(list).contains(spam.address));
	}

	private static MsgNode intercepted(DrameLixApp app, String address, String body) {
		MsgNode spam = new MsgNode();
		spam.address = address;
		spam.body = body;
		spam.date = System.currentTimeMillis() - 30000;
		SmsDatabaseHelper.getInstance(app).saveSpamMessage(spam);
		return spam;
	}

	@Test
	public void deleteOneSenderThenClearTheBox() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		intercepted(app, "10655000001", "贷款秒批");
		intercepted(app, "10655000002", "低价机票");
		SpamListActivity box = Robolectric.buildActivity(SpamListActivity.class, new Intent(app, SpamListActivity.class)).setup().get();
		ListView list = (ListView) box.findViewById(R.id.spam_list_list);
		int row = 0;
		while (!MainActivityTest.texts(list.getAdapter().getView(row, null, list)).contains("10655000001"))
			row++;
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.spam_list_long_menu_delete).performClick();
		assertNull(SmsDatabaseHelper.getInstance(app).getSpamByAddress("10655000001"));
		String shown = MainActivityTest.shown(list);
		assertTrue(shown, !shown.contains("10655000001") && shown.contains("10655000002"));

		box.findViewById(R.id.spam_list_menu).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.spam_list_item_clear).performClick();
		AppHost.waitUntil("the question", () -> box.getSupportFragmentManager().findFragmentByTag(com.dramelix.widget.ConfirmDialog.class.getName()) != null);
		android.support.v4.app.DialogFragment confirm = (android.support.v4.app.DialogFragment) box.getSupportFragmentManager()
				.findFragmentByTag(com.dramelix.widget.ConfirmDialog.class.getName());
		confirm.getView().findViewById(R.id.cancel_confrim_dialog_confirm).performClick();
		assertNull(SmsDatabaseHelper.getInstance(app).getSpamGroupedByAddress());
		assertEquals(android.view.View.GONE, list.getVisibility());
	}

	@Test
	public void aContactsRestoredThreadShowsUnderTheContactsName() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		MsgNode spam = intercepted(app, "18633334444", "周末一起打球");
		SpamListActivity box = Robolectric.buildActivity(SpamListActivity.class, new Intent(app, SpamListActivity.class)).setup().get();
		ListView list = (ListView) box.findViewById(R.id.spam_list_list);
		int row = 0;
		while (!MainActivityTest.texts(list.getAdapter().getView(row, null, list)).contains("赵磊"))
			row++;
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		ListView home = (ListView) main.findViewById(R.id.main_list_new);
		AppHost.waitUntil("the restored thread's row", () -> MainActivityTest.shown(home).contains("周末一起打球"));
		String shown = MainActivityTest.shown(home);
		assertTrue(shown, shown.matches("(?s).*赵磊 \\|[^\n]*周末一起打球.*") && !shown.contains("18633334444"));
	}
}
