package com.dramelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import org.robolectric.android.controller.ActivityController;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.threadchat.ChatListActivity;

/** Compose (J2): started as the home screen's write button starts it. */
@RunWith(RobolectricTestRunner.class)
public class CreatMsgActivityTest {

	private static CreatMsgActivity open(DrameLixApp app, String number, String body) {
		Intent intent = new Intent(app, CreatMsgActivity.class);
		intent.putExtra("com.dramelix.ui.CreMsgSelPerActivity.AdapterState", "2");
		CreatMsgActivity compose = Robolectric.buildActivity(CreatMsgActivity.class, intent).setup().get();
		((TextView) compose.findViewById(R.id.activity_creatmsg_top_content_2)).setText(number);
		((TextView) compose.findViewById(R.id.et_sendmessage)).setText(body);
		return compose;
	}

	private static int count(DrameLixApp app, String where, String... args) {
		Cursor c = app.getContentResolver().query(Uri.parse("content://sms"), null, where, args, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void sendOpensTheChatWhichSendsTheMessage() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		CreatMsgActivity compose = open(app, "13800138001", "明天见");
		compose.findViewById(R.id.chatlist_send_ly).performClick();
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
		assertTrue(compose.isFinishing());
		Robolectric.buildActivity(ChatListActivity.class, chat).setup();
		AppHost.waitUntil("the message stored", () -> count(app, "body=? and type<>3", "明天见") == 1);
		assertEquals(1, count(app, "body=? and type<>3", "明天见"));
	}

	@Test
	public void backSavesADraft() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		CreatMsgActivity compose = open(app, "15811112222", "草稿内容");
		compose.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.waitUntil("the draft stored", () -> count(app, "body=? and type=3", "草稿内容") == 1);
		assertTrue(compose.isFinishing());
		assertEquals(1, count(app, "body=? and type=3", "草稿内容"));
	}

	@Test
	public void thePickerAddsTheChosenContactAsARecipient() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		Intent intent = new Intent(app, CreatMsgActivity.class);
		intent.putExtra("com.dramelix.ui.CreMsgSelPerActivity.AdapterState", "2");
		ActivityController<CreatMsgActivity> compose = Robolectric.buildActivity(CreatMsgActivity.class, intent).setup();
		compose.get().findViewById(R.id.activity_creatmsg_btn_add).performClick();
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(CreateActivity.class.getName(), pick.getComponent().getClassName());
		CreateActivity picker = Robolectric.buildActivity(CreateActivity.class, pick).setup().get();
		AppHost.waitUntil("the contacts", () -> MainActivityTest.shown((ListView) picker.findViewById(R.id.conact_select_contact_list)).contains("陈静"));
		ListView list = (ListView) picker.findViewById(R.id.conact_select_contact_list);
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount() && row < 0; i++)
			if (MainActivityTest.texts(list.getAdapter().getView(i, null, list)).contains("陈静"))
				row = i;
		assertTrue(MainActivityTest.shown(list), row >= 0);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		picker.findViewById(R.id.conact_select_sure_btn).performClick();
		assertTrue(picker.isFinishing());
		compose.pause().resume();
		assertEquals("[15811112222]", compose.get().contactLayout.getContactList().toString());
	}

	private static CreateActivity openPicker(DrameLixApp app) {
		Intent intent = new Intent(app, CreatMsgActivity.class);
		intent.putExtra("com.dramelix.ui.CreMsgSelPerActivity.AdapterState", "2");
		Robolectric.buildActivity(CreatMsgActivity.class, intent).setup().get().findViewById(R.id.activity_creatmsg_btn_add).performClick();
		return Robolectric.buildActivity(CreateActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	@Test
	public void thePickerShowsItsRowsAndFindsAContactByName() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		CreateActivity picker = openPicker(app);
		ListView list = (ListView) picker.findViewById(R.id.conact_select_contact_list);
		AppHost.waitUntil("rows on the screen", () -> MainActivityTest.texts(list).contains("张伟"));
		((TextView) picker.findViewById(R.id.conact_select_search_edittext)).setText("陈静");
		AppHost.waitUntil("the contact found", () -> MainActivityTest.texts(list).contains("陈静"));
	}

	@Test
	public void theContactDetailListsTheContactsCalls() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		CreateActivity picker = openPicker(app);
		ListView list = (ListView) picker.findViewById(R.id.conact_select_contact_list);
		AppHost.waitUntil("the contacts", () -> MainActivityTest.shown(list).contains("陈静"));
		android.view.View avatar = null;
		for (int i = 0; avatar == null; i++)
			if (MainActivityTest.texts(list.getAdapter().getView(i, null, list)).contains("张伟"))
				avatar = list.getAdapter().getView(i, null, list).findViewById(R.id.cre_msg_sel_per_contact_item_contact_photo_image);
		avatar.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		CreateContactDetailActivity detail = Robolectric.buildActivity(CreateContactDetailActivity.class, open).setup().get();
		ListView calls = (ListView) detail.findViewById(R.id.cre_msg_sel_per_contact_detail_calllog_list);
		AppHost.waitUntil("the missed call", () -> MainActivityTest.texts(calls).contains("未接电话 | 0秒钟"));
	}

	@Test
	public void theCounterShowsWhatIsLeftOfTheSegmentPastSixtyCharacters() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		CreatMsgActivity compose = open(app, "13800138001", "短信");
		TextView counter = (TextView) compose.findViewById(R.id.chatlist_charcount);
		assertEquals(android.view.View.GONE, counter.getVisibility());
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 75; i++)
			text.append('字');
		((TextView) compose.findViewById(R.id.et_sendmessage)).setText(text);
		assertEquals(android.view.View.VISIBLE, counter.getVisibility());
		assertEquals("65(2)", counter.getText().toString());
	}

	@Test
	public void theCounterShowsNoRoomLeftInAFullSegment() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		CreatMsgActivity compose = open(app, "13800138001", "短信");
		TextView counter = (TextView) compose.findViewById(R.id.chatlist_charcount);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 70; i++)
			text.append('字');
		((TextView) compose.findViewById(R.id.et_sendmessage)).setText(text);
		assertEquals("0", counter.getText().toString());
		((TextView) compose.findViewById(R.id.et_sendmessage)).setText(text.append(text));
		assertEquals("0(2)", counter.getText().toString());
	}

	@Test
	public void theCallLogPickerAddsAPickedCaller() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		// a fourth call: the picker shows three and a button to the whole call log
		android.content.ContentValues call = new android.content.ContentValues();
		call.put(android.provider.CallLog.Calls.NUMBER, "15811112222");
		call.put(android.provider.CallLog.Calls.DATE, System.currentTimeMillis());
		call.put(android.provider.CallLog.Calls.TYPE, 1);
		call.put(android.provider.CallLog.Calls.DURATION, 30);
		app.getContentResolver().insert(android.provider.CallLog.Calls.CONTENT_URI, call);
		Intent intent = new Intent(app, CreatMsgActivity.class);
		intent.putExtra("com.dramelix.ui.CreMsgSelPerActivity.AdapterState", "2");
		ActivityController<CreatMsgActivity> compose = Robolectric.buildActivity(CreatMsgActivity.class, intent).setup();
		compose.get().findViewById(R.id.activity_creatmsg_btn_add).performClick();
		CreateActivity picker = Robolectric.buildActivity(CreateActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		AppHost.waitUntil("the contacts", () -> ((ListView) picker.findViewById(R.id.conact_select_contact_list)).getAdapter().getCount() > 0);
		ListView list = (ListView) picker.findViewById(R.id.conact_select_contact_list);
		android.view.View button = null;
		for (int i = 0; i < list.getAdapter().getCount() && button == null; i++)
			button = list.getAdapter().getView(i, null, list).findViewById(R.id.create_call_log_btn_item_layout);
		button.performClick();
		Intent calls = shadowOf(app).getNextStartedActivity();
		assertEquals(CreateCallLogActivity.class.getName(), calls.getComponent().getClassName());
		CreateCallLogActivity log = Robolectric.buildActivity(CreateCallLogActivity.class, calls).setup().get();
		AppHost.waitUntil("the calls", () -> MainActivityTest.shown((ListView) log.findViewById(R.id.conact_select_contact_list)).contains("赵磊"));
		ListView rows = (ListView) log.findViewById(R.id.conact_select_contact_list);
		int row = 0;
		while (!MainActivityTest.texts(rows.getAdapter().getView(row, null, rows)).contains("赵磊"))
			row++;
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		log.findViewById(R.id.conact_select_sure_btn).performClick();
		assertTrue(log.isFinishing() && picker.isFinishing());
		compose.pause().resume();
		assertEquals("[18633334444]", compose.get().contactLayout.getContactList().toString());
	}

	@Test
	public void theCallLogPickerLoadsMoreWhenNumbersRepeatInBothForms() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		// 16 more callers make 19 numbers; two of the first three also called as +86..., so the
		// log holds 21 distinct raw numbers but the picker lists 19 rows
		long now = System.currentTimeMillis();
		for (int i = 0; i < 18; i++) {
			android.content.ContentValues call = new android.content.ContentValues();
			call.put(android.provider.CallLog.Calls.NUMBER, i < 16 ? "1590000" + (1000 + i) : i == 16 ? "+8613912345678" : "+8618633334444");
			call.put(android.provider.CallLog.Calls.DATE, now - i * 60000L);
			call.put(android.provider.CallLog.Calls.TYPE, 1);
			call.put(android.provider.CallLog.Calls.DURATION, 30);
			app.getContentResolver().insert(android.provider.CallLog.Calls.CONTENT_URI, call);
		}
		CreateActivity picker = openPicker(app);
		ListView list = (ListView) picker.findViewById(R.id.conact_select_contact_list);
		AppHost.waitUntil("the contacts", () -> list.getAdapter().getCount() > 0);
		android.view.View button = null;
		for (int i = 0; i < list.getAdapter().getCount() && button == null; i++)
			button = list.getAdapter().getView(i, null, list).findViewById(R.id.create_call_log_btn_item_layout);
		button.performClick();
		CreateCallLogActivity log = Robolectric.buildActivity(CreateCallLogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals(19, log.adapter.getCount());
		// the list scrolled to its end: the loader's work, on this thread
		new CallLogLoadThread(log).run();
		AppHost.run(500);
		assertEquals(19, log.adapter.getCount());
		assertEquals(android.view.View.GONE, log.footerLayout.getVisibility());
	}
}
