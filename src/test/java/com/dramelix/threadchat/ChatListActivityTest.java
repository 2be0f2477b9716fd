package com.dramelix.threadchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.view.MotionEvent;
import org.robolectric.shadows.ShadowSmsManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.bean.TelNode;
import com.dramelix.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {

	static TelNode node(DrameLixApp app, String name) {
		for (Object o : app.telList)
			if (name.equals(((TelNode) o).name))
				return (TelNode) o;
		throw new AssertionError("no thread of " + name + " in " + app.telList);
	}

	/** Opens the thread as the home list's row click does. */
	static ChatListActivity open(DrameLixApp app, String name) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.run(2000);
		ListView rows = (ListView) main.findViewById(R.id.main_list_new);
		int pos = -1;
		for (int i = 0; i < rows.getAdapter().getCount() && pos < 0; i++)
			if (texts(rows.getAdapter().getView(i, null, rows)).contains(name))
				pos = i;
		if (pos < 0)
			for (int i = 0; i < rows.getAdapter().getCount(); i++)
				System.out.println(texts(rows.getAdapter().getView(i, null, rows)));
		assertTrue(name + " has a row", pos >= 0);
		rows.performItemClick(rows.getAdapter().getView(pos, null, rows), pos, pos);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(ChatListActivity.class.getName(), intent.getComponent().getClassName());
		ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, intent).setup().get();
		AppHost.run(3000);
		return chat;
	}

	static String shown(ChatListActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.listview);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			s.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		return s.toString();
	}

	static String texts(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			return ((TextView) view).getText() + " | ";
		StringBuilder s = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				s.append(texts(((ViewGroup) view).getChildAt(i)));
		return s.toString();
	}

	@Test
	public void openingAThreadShowsItsMessages() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ChatListActivity chat = open(app, "张伟");
		String shown = shown(chat);
		assertTrue(shown, shown.contains("明天上午十点开会，别忘了。"));
		assertTrue(shown, shown.contains("会议改到下午两点了。"));
	}

	static String smsRows(DrameLixApp app, String where) {
		Cursor c = app.getContentResolver().query(Uri.parse("content://sms"),
				new String[] { "type", "address", "body" }, where, null, null);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext())
			s.append(c.getInt(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2)).append('\n');
		c.close();
		return s.toString();
	}

	@Test
	public void sendingStoresTheMessageAndHandsItToTheRadio() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ChatListActivity chat = open(app, "李娜");
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("八点见！");
		chat.findViewById(R.id.chatlist_send_ly).performClick();
		AppHost.run(2000);
		assertTrue(shown(chat), shown(chat).contains("八点见！"));
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		String rows = smsRows(app, "body = '八点见！'");
		assertTrue(rows, rows.matches("[246] 13912345678 八点见！\n"));
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertNotNull("the message reaches SmsManager", sent);
		assertEquals("13912345678", sent.getDestinationAddress());
		assertEquals("八点见！", sent.getText());
	}

	@Test
	public void aDraftIsKeptOnLeavingAndShownOnReturn() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ChatListActivity chat = open(app, "陈静");
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("还没写完的话");
		chat.findViewById(R.id.chatlist_back_exit).performClick();
		AppHost.run(1500);
		assertTrue(chat.isFinishing());
		assertEquals("3 15811112222 还没写完的话\n", smsRows(app, "type = 3"));

		chat = open(app, "陈静");
		assertEquals("还没写完的话", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
	}

	/** Holds a finger on the bubble that shows text until the list's long-press tick fires. */
	static void longPress(ChatListActivity chat, String text) throws Exception {
		ListView list = (ListView) chat.findViewById(R.id.listview);
		View bubble = null;
		for (int i = 0; i < list.getChildCount() && bubble == null; i++) {
			View t = list.getChildAt(i).findViewById(R.id.tv_chatcontent);
			if (t != null && text.equals(((TextView) t).getText().toString()))
				bubble = t;
		}
		assertNotNull(text + " shows in a bubble", bubble);
		int[] at = new int[2], listAt = new int[2];
		bubble.getLocationOnScreen(at);
		list.getLocationOnScreen(listAt);
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + bubble.getWidth() / 2f,
				at[1] + bubble.getHeight() / 2f, 0);
		down.offsetLocation(-listAt[0], -listAt[1]);
		list.dispatchTouchEvent(down);
		Thread.sleep(700); // the tick runs on a worker thread in real time
		AppHost.run(200);
	}

	@Test
	public void theLongPressMenuDeletesAMessage() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ChatListActivity chat = open(app, "李娜");
		longPress(chat, "好啊，几点出发？");
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertNotNull("the long press shows the menu", menu);
		menu.getContentView().findViewById(R.id.chatlist_popmenu_item01).performClick();
		AppHost.run(1500);
		assertTrue(shown(chat), !shown(chat).contains("好啊，几点出发？") && shown(chat).contains("周末一起去爬山吗？"));
		assertEquals("", smsRows(app, "body = '好啊，几点出发？'"));
		assertTrue(smsRows(app, "address = '13912345678'").contains("周末一起去爬山吗？"));
	}

	static final String TRAIN = "订单E123456789,张三您已购10月29日G101次05车12A号,北京南站14:00开。【铁路客服】";
	static final String BANK = "【招商银行】您尾号1234的储蓄卡10月29日14:30收入人民币1,000.00元，余额5,000.00元。";
	static final String FLOW = "【中国移动】尊敬的客户，截至10月29日，您本月已使用流量1.2GB，剩余流量800MB。";
	static final String VCODE = "【招商银行】您的验证码是382615，5分钟内有效。";

	/** The providers with three more received messages, then the app loaded as at start. */
	static DrameLixApp installWithCards() throws Exception {
		DrameLixApp app = AppHost.install();
		String[][] rows = { { "12306", TRAIN }, { "95555", BANK }, { "95555", VCODE }, { "10086", FLOW } };
		for (String[] row : rows) {
			ContentValues v = new ContentValues();
			v.put("address", row[0]);
			v.put("body", row[1]);
			v.put("type", 1);
			v.put("read", 1);
			v.put("date", System.currentTimeMillis() - 3600000L);
			app.getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
		}
		app.ensureService();
		for (int i = 0; i < 100 && (app.telList == null || app.telList.isEmpty()); i++)
			AppHost.run(100);
		return app;
	}

	@Test
	public void recognisedMessagesShowAsCards() throws Exception {
		DrameLixApp app = installWithCards();
		ChatListActivity chat = open(app, "铁路客服");
		String train = shown(chat);
		assertTrue(train, train.contains("车次 | G101 |") && train.contains("座位 | 05车12A号 |"));
		String bank = shown(open(app, "招商银行"));
		assertTrue(bank, bank.startsWith("1234 |  | 10月29日14:30 | +1,000.00 | 5,000.00 | " + BANK));
		// the verification code has no card in the chat (only the service's notice reads it)
		assertTrue(bank, bank.contains("\n" + VCODE + " | "));
		String flow = shown(open(app, "中国移动"));
		assertTrue(flow, flow.contains("已使用 | 1.2GB | 剩余 | 800MB | " + FLOW));
	}

	@Test
	public void theMoreMenuDialsCopiesTheNumberAndOpensTheBackgroundSetting() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ChatListActivity chat = open(app, "李娜");
		chat.findViewById(R.id.titlebar_btn_more).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.chatlist_right_call_layout).performClick();
		Intent dial = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13912345678", dial.getDataString());

		chat.findViewById(R.id.titlebar_btn_more).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.chatlist_titlebar_menuitem_ly_copynum).performClick();
		assertEquals("13912345678", ((android.text.ClipboardManager) chat.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString());

		chat.findViewById(R.id.titlebar_btn_more).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.chatlist_right_set_bg).performClick();
		assertEquals(com.dramelix.ui.ChatListBackGroundSet.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
	}

	static void enterBatchMode(DrameLixApp app, ChatListActivity chat, String text) throws Exception {
		longPress(chat, text);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.chatlist_popmenu_more_ly)
				.findViewById(R.id.chat_popmenuitem).performClick();
		AppHost.run(500);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chatlist_batchops_bottombar_deletion).getVisibility());
	}

	@Test
	public void theBatchBarDeletesTheChosenMessages() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ChatListActivity chat = open(app, "李娜");
		enterBatchMode(app, chat, "好啊，几点出发？");
		chat.findViewById(R.id.chatlist_batchops_bottombar_deletion).performClick();
		AppHost.run(300);
		android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) chat.getSupportFragmentManager()
				.findFragmentByTag("QueryDlgFragment");
		assertNotNull("the deletion asks first", dialog);
		dialog.getView().findViewById(R.id.confirm).performClick();
		AppHost.run(3000);
		assertEquals("", smsRows(app, "body = '好啊，几点出发？'"));
		assertTrue(smsRows(app, "address = '13912345678'").contains("周末一起去爬山吗？"));
		assertTrue(shown(chat), !shown(chat).contains("好啊，几点出发？") && shown(chat).contains("周末一起去爬山吗？"));
	}

	@Test
	public void theBatchBarSetsATodo() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ChatListActivity chat = open(app, "李娜");
		enterBatchMode(app, chat, "早上八点，地铁站见。");
		chat.findViewById(R.id.chatlist_batchops_bottombar_todo).performClick();
		Intent todo = shadowOf(app).getNextStartedService();
		while (todo != null && !"BatchOps_SetTodo".equals(todo.getAction()))
			todo = shadowOf(app).getNextStartedService();
		assertNotNull("the bar hands the todo to ChatService", todo);
		ChatService service = Robolectric.buildService(ChatService.class, todo).create().get();
		service.onHandleIntent(todo);
		Cursor c = com.dramelix.os.SmsDatabaseHelper.getInstance(app).getReadableDatabase()
				.rawQuery("select body, tel from todolist", null);
		assertTrue(c.moveToFirst());
		assertEquals("早上八点，地铁站见。", c.getString(0));
		assertEquals(1, c.getCount());
		c.close();
		// the helper's database outlives the test: the next test's home list shows no to-do row
		com.dramelix.os.SmsDatabaseHelper.getInstance(app).getWritableDatabase().delete("todolist", null, null);
	}

	@Test
	public void aFailedMessageIsSentAgain() throws Exception {
		DrameLixApp app = AppHost.install();
		ContentValues v = new ContentValues();
		v.put("address", "13912345678");
		v.put("body", "明天见");
		v.put("type", 5);
		v.put("read", 1);
		v.put("date", System.currentTimeMillis() - 3600000L);
		app.getContentResolver().insert(Uri.parse("content://sms"), v);
		app.ensureService();
		for (int i = 0; i < 100 && (app.telList == null || app.telList.isEmpty()); i++)
			AppHost.run(100);
		ChatListActivity chat = open(app, "李娜");
		ListView list = (ListView) chat.findViewById(R.id.listview);
		View resend = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View r = list.getAdapter().getView(i, null, list).findViewById(R.id.chat_resend);
			if (r != null && r.getVisibility() == View.VISIBLE)
				resend = r;
		}
		assertNotNull("the failed message has a resend button", resend);
		resend.performClick();
		AppHost.run(2000);
		// the failed row gives way to a new outgoing one
		assertTrue(smsRows(app, "body = '明天见'"), smsRows(app, "body = '明天见'").matches("[246] 13912345678 明天见\\n"));
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertNotNull("the message reaches SmsManager", sent);
		assertEquals("明天见", sent.getText());
	}
}
