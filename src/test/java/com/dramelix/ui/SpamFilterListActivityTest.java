package com.dramelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.os.SmsDatabaseHelper;

/** The blacklist (J9). */
@RunWith(RobolectricTestRunner.class)
public class SpamFilterListActivityTest {

	@Test
	public void addByNumberBlocksItAndRemovesItsThread() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		SpamFilterListActivity page = Robolectric.buildActivity(SpamFilterListActivity.class,
				new Intent(app, SpamFilterListActivity.class)).setup().get();
		page.findViewById(R.id.spam_filterlist_btn_add).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.spam_fliterlist_add_2).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((TextView) add.findViewById(R.id.spam_filter_add_content)).setText(" 13912345678 ");
		add.findViewById(R.id.spam_filter_add_confirm).performClick();
		AppHost.waitUntil("the number blocked and its messages moved", () -> SmsDatabaseHelper.getInstance(app).getSpamByAddress("13912345678") != null
				&& SmsDatabaseHelper.getInstance(app).getSpamByAddress("13912345678").size() == 2
				&& MainActivityTest.shown((ListView) page.findViewById(R.id.spam_filter_list)).contains("13912345678"));

		assertEquals(0, SmsDatabaseHelper.getInstance(app).getSpamFilterType("13912345678"));
		String shown = MainActivityTest.shown((ListView) page.findViewById(R.id.spam_filter_list));
		assertTrue(shown, shown.contains("13912345678"));
		// the number's received messages move from the inbox to the spam box; the sent one stays
		Cursor c = app.getContentResolver().query(Uri.parse("content://sms"), null, "address=? and type=1",
				new String[] { "13912345678" }, null);
		assertEquals(0, c.getCount());
		c.close();
		assertEquals(2, SmsDatabaseHelper.getInstance(app).getSpamByAddress("13912345678").size());
	}

	@Test
	public void removeUnblocksAndRestoresTheNumbersMessages() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		SmsDatabaseHelper db = SmsDatabaseHelper.getInstance(app);
		com.dramelix.bean.SpamEntry entry = new com.dramelix.bean.SpamEntry();
		entry.address = "18633334444";
		entry.date = System.currentTimeMillis();
		db.addSpamFilter(entry);
		com.dramelix.bean.MsgNode held = new com.dramelix.bean.MsgNode();
		held.address = "18633334444";
		held.body = "周六聚餐改到七点";
		held.date = System.currentTimeMillis() - 60000;
		db.saveSpamMessage(held);

		SpamFilterListActivity page = Robolectric.buildActivity(SpamFilterListActivity.class,
				new Intent(app, SpamFilterListActivity.class)).setup().get();
		ListView list = (ListView) page.findViewById(R.id.spam_filter_list);
		int row = 0;
		while (!MainActivityTest.texts(list.getAdapter().getView(row, null, list)).contains("18633334444"))
			row++;
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.spam_filterlist_long_menu_delete).performClick();
		assertEquals(-1, db.getSpamFilterType("18633334444"));
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_remark_confirm).performClick();
		AppHost.waitUntil("the messages restored", () -> MainActivityTest.count(app.getContentResolver().query(Uri.parse("content://sms/inbox"), null,
				"address=? and body=?", new String[] { "18633334444", "周六聚餐改到七点" }, null)) == 1);

		Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, "address=? and body=?",
				new String[] { "18633334444", "周六聚餐改到七点" }, null);
		assertEquals(1, c.getCount());
		c.close();
		assertTrue(list.getVisibility() != android.view.View.VISIBLE || !MainActivityTest.shown(list).contains("18633334444"));
	}

	@Test
	public void addFromContactsBlocksThePickedContact() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		org.robolectric.android.controller.ActivityController<SpamFilterListActivity> page = Robolectric.buildActivity(
				SpamFilterListActivity.class, new Intent(app, SpamFilterListActivity.class)).setup();
		page.get().findViewById(R.id.spam_filterlist_btn_add).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.spam_fliterlist_add_1).performClick();
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(CreateActivity.class.getName(), pick.getComponent().getClassName());
		CreateActivity picker = Robolectric.buildActivity(CreateActivity.class, pick).setup().get();
		AppHost.waitUntil("the contacts", () -> MainActivityTest.shown((ListView) picker.findViewById(R.id.conact_select_contact_list)).contains("王芳"));
		ListView contacts = (ListView) picker.findViewById(R.id.conact_select_contact_list);
		int row = 0;
		while (!MainActivityTest.texts(contacts.getAdapter().getView(row, null, contacts)).contains("王芳"))
			row++;
		contacts.performItemClick(contacts.getAdapter().getView(row, null, contacts), row, row);
		picker.findViewById(R.id.conact_select_sure_btn).performClick();
		assertTrue(picker.isFinishing());
		page.pause().resume();
		AppHost.waitUntil("the contact blocked", () -> MainActivityTest.shown((ListView) page.get().findViewById(R.id.spam_filter_list)).contains("13700137003"));

		SmsDatabaseHelper db = SmsDatabaseHelper.getInstance(app);
		assertTrue(db.getSpamFilterType("13700137003") == 0 || db.getSpamFilterType("+8613700137003") == 0);
		String shown = MainActivityTest.shown((ListView) page.get().findViewById(R.id.spam_filter_list));
		assertTrue(shown, shown.contains("13700137003"));
		Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, "body=?",
				new String[] { "记得买点水果。" }, null);
		assertEquals(0, c.getCount());
		c.close();
	}
}
