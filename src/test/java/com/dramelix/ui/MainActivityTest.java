package com.dramelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;

/** The home screen's jobs (J1, J1a, J1b), started as the app starts MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static String shown(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			s.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		return s.toString();
	}

	static int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	static String texts(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			return ((TextView) view).getText() + " | ";
		StringBuilder s = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				s.append(texts(group.getChildAt(i)));
		}
		return s.toString();
	}

	@Test
	public void searchFindsMessagesByKeyword() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		AppHost.waitUntil("the conversations on the list", () -> shown((ListView) main.findViewById(R.id.main_list_new)).contains("记得买点水果"));
		main.findViewById(R.id.main_search).performClick();
		((TextView) main.findViewById(R.id.main_search_msg)).setText("水果");
		AppHost.waitUntil("the search's result", () -> !shown((ListView) main.findViewById(R.id.main_list_new)).contains("会议改到下午两点了"));
		String shown = shown((ListView) main.findViewById(R.id.main_list_new));
		System.out.println(shown);
		assertTrue(shown, shown.contains("记得买点水果"));
		assertTrue(shown, !shown.contains("会议改到下午两点了"));
	}

	@Test
	public void aTapOnTheSearchsMessageHeaderOpensNothing() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		AppHost.waitUntil("the conversations on the list", () -> shown((ListView) main.findViewById(R.id.main_list_new)).contains("记得买点水果"));
		main.findViewById(R.id.main_search).performClick();
		((TextView) main.findViewById(R.id.main_search_msg)).setText("水果");
		ListView list = (ListView) main.findViewById(R.id.main_list_new);
		AppHost.waitUntil("the search's result", () -> !shown(list).contains("会议改到下午两点了"));
		assertEquals("短信 | ", texts(list.getAdapter().getView(0, null, list)));
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void searchByAContactsNameListsTheContact() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		main.findViewById(R.id.main_search).performClick();
		((TextView) main.findViewById(R.id.main_search_msg)).setText("赵磊");
		ListView list = (ListView) main.findViewById(R.id.main_list_new);
		AppHost.waitUntil("the contact row", () -> shown(list).contains("赵磊 | 18633334444"));
	}

	private static MainActivity openWithRowSelected(DrameLixApp app, String name) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		AppHost.waitUntil("the row of " + name, () -> shown((ListView) main.findViewById(R.id.main_list_new)).contains(name));
		ListView list = (ListView) main.findViewById(R.id.main_list_new);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (texts(list.getAdapter().getView(i, null, list)).contains(name)) {
				main.onItemLongClick(list, null, i, i);
				break;
			}
		assertEquals(1, main.selectedList.size());
		return main;
	}

	@Test
	public void deleteRemovesTheSelectedThread() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		MainActivity main = openWithRowSelected(app, "王芳");
		main.findViewById(R.id.main_multi_del_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.delete_remark_confirm).performClick();
		AppHost.waitUntil("the thread deleted", () -> count(app.getContentResolver().query(android.net.Uri.parse("content://sms"), null, "body like '%水果%'", null, null)) == 0 && !shown((ListView) main.findViewById(R.id.main_list_new)).contains("王芳"));
		Cursor c = app.getContentResolver().query(android.net.Uri.parse("content://sms"), null, "body like '%水果%'", null, null);
		assertEquals(0, c.getCount());
		c.close();
		String shown = shown((ListView) main.findViewById(R.id.main_list_new));
		assertTrue(shown, !shown.contains("王芳") && shown.contains("张伟"));
	}

	@Test
	public void pinPutsTheThreadFirstAndUnpinTakesItBack() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		MainActivity main = openWithRowSelected(app, "李娜");
		main.findViewById(R.id.main_multi_set_top_btn).performClick();
		AppHost.waitUntil("the thread pinned", () -> count(com.dramelix.os.SmsDatabaseHelper.getInstance(app).getReadableDatabase().rawQuery("select tel from msglist where tel='13912345678'", null)) == 1 && shown((ListView) main.findViewById(R.id.main_list_new)).indexOf("李娜") < shown((ListView) main.findViewById(R.id.main_list_new)).indexOf("张伟"));
		Cursor c = com.dramelix.os.SmsDatabaseHelper.getInstance(app).getReadableDatabase().rawQuery("select tel from msglist where tel='13912345678'", null);
		assertEquals(1, c.getCount());
		c.close();
		String shown = shown((ListView) main.findViewById(R.id.main_list_new));
		assertTrue(shown, shown.indexOf("李娜") >= 0 && shown.indexOf("李娜") < shown.indexOf("张伟"));

		ListView list = (ListView) main.findViewById(R.id.main_list_new);
		int row = 0;
		while (!texts(list.getAdapter().getView(row, null, list)).contains("李娜"))
			row++;
		main.onItemLongClick(list, null, row, row);
		TextView button = (TextView) main.findViewById(R.id.main_multi_set_top_btn);
		assertEquals("取消置顶", button.getText().toString());
		button.performClick();
		AppHost.waitUntil("the thread unpinned", () -> count(com.dramelix.os.SmsDatabaseHelper.getInstance(app).getReadableDatabase().rawQuery("select tel from msglist where tel='13912345678'", null)) == 0 && shown(list).indexOf("李娜") > shown(list).indexOf("张伟"));
		c = com.dramelix.os.SmsDatabaseHelper.getInstance(app).getReadableDatabase().rawQuery("select tel from msglist where tel='13912345678'", null);
		assertEquals(0, c.getCount());
		c.close();
		shown = shown(list);
		assertTrue(shown, shown.indexOf("李娜") > shown.indexOf("张伟"));
	}

	@Test
	public void blockPutsTheSenderOnTheBlacklist() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		MainActivity main = openWithRowSelected(app, "张伟");
		main.findViewById(R.id.main_multi_set_blacklist_btn).performClick();
		AppHost.waitUntil("the sender blocked", () -> com.dramelix.os.SmsDatabaseHelper.getInstance(app).getSpamByAddress("13800138001") != null
				&& com.dramelix.os.SmsDatabaseHelper.getInstance(app).getSpamByAddress("13800138001").size() == 2 && main.selectedList.isEmpty());
		assertEquals(0, com.dramelix.os.SmsDatabaseHelper.getInstance(app).getSpamFilterType("13800138001"));
		// the sender's received messages go to the spam box and the list leaves multi-select
		assertEquals(2, com.dramelix.os.SmsDatabaseHelper.getInstance(app).getSpamByAddress("13800138001").size());
		assertEquals(0, main.selectedList.size());
	}

	@Test
	public void aTapOpensTheChat() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		AppHost.waitUntil("the row of 李娜", () -> shown((ListView) main.findViewById(R.id.main_list_new)).contains("李娜"));
		ListView list = (ListView) main.findViewById(R.id.main_list_new);
		int row = 0;
		while (!texts(list.getAdapter().getView(row, null, list)).contains("李娜"))
			row++;
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(com.dramelix.threadchat.ChatListActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13912345678", app.getTalkingTel().phoneNumber);
	}

	@Test
	public void theStrangerRowFoldsUnknownSendersAndOpensThem() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		android.content.ContentValues sms = new android.content.ContentValues();
		sms.put("address", "1065750001234");
		sms.put("body", "您本月话费账单已出");
		sms.put("date", System.currentTimeMillis() - 60000L);
		sms.put("read", 0);
		sms.put("type", 1);
		app.getContentResolver().insert(android.net.Uri.parse("content://sms/inbox"), sms); // it arrives
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		AppHost.waitUntil("the folded row", () -> shown((ListView) main.findViewById(R.id.main_list_new)).contains("您本月话费账单已出"));
		ListView list = (ListView) main.findViewById(R.id.main_list_new);
		int row = 0;
		while (!texts(list.getAdapter().getView(row, null, list)).contains("您本月话费账单已出"))
			row++;
		main.onItemClick(list, null, row, row);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MainStrangerActivity.class.getName(), open.getComponent().getClassName());
		MainStrangerActivity strangers = Robolectric.buildActivity(MainStrangerActivity.class, open).setup().get();
		String shown = shown((ListView) strangers.findViewById(R.id.main_stranger_list));
		assertTrue(shown, shown.contains("1065750001234") && shown.contains("您本月话费账单已出") && !shown.contains("张伟"));
	}

	@Test
	public void theTodoRowOpensTheTodos() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		com.dramelix.os.SmsDatabaseHelper.getInstance(app).insertTodo(1, 4, 21, "下午两点开会", "13800138001", System.currentTimeMillis(), 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		AppHost.waitUntil("the todo row", () -> main.adapter.hasTodo());
		ListView list = (ListView) main.findViewById(R.id.main_list_new);
		int row = main.adapter.getPinnedCount();
		assertTrue(shown(list), main.adapter.hasTodo());
		main.onItemClick(list, null, row, row);
		assertEquals(MaintodoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void asksToBeTheDefaultSmsAppUntilItIs() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		org.robolectric.android.controller.ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class)).setup();
		MainActivity main = page.get();
		org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("android.provider.Telephony.ACTION_CHANGE_DEFAULT", ask.intent.getAction());
		assertEquals(app.getPackageName(), ask.intent.getStringExtra("package"));
		assertEquals(100, ask.requestCode);
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_update_hint_layout).getVisibility());
		main.findViewById(R.id.main_update_hint_setting_btn).performClick();
		assertEquals(100, shadowOf(main).getNextStartedActivityForResult().requestCode);

		org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
		shadowOf(main).receiveResult(ask.intent, android.app.Activity.RESULT_OK, null);
		page.pause().resume();
		assertEquals(View.GONE, main.findViewById(R.id.main_update_hint_layout).getVisibility());
	}

	@Test
	public void aDraftOnThePhoneIsMarkedInItsRow() throws Exception {
		DrameLixApp app = AppHost.install();
		android.content.ContentValues v = new android.content.ContentValues();
		v.put("address", "15811112222");
		v.put("body", "周五的安排");
		v.put("type", 3);
		v.put("read", 1);
		v.put("date", System.currentTimeMillis() - 60000L);
		app.getContentResolver().insert(android.net.Uri.parse("content://sms"), v);
		app.ensureService();
		AppHost.waitUntil("the thread list", () -> app.telList != null && !app.telList.isEmpty());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		ListView list = (ListView) main.findViewById(R.id.main_list_new);
		AppHost.waitUntil("陈静's row with its draft", () -> shown(list).contains("陈静 |  | [草稿] | 周五的安排"));
		assertEquals(shown(list), shown(list).indexOf("[草稿]"), shown(list).lastIndexOf("[草稿]"));
	}
}
