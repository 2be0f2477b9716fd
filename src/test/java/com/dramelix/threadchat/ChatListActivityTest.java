package com.dramelix.threadchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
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

	/**
	 * SmsDatabaseHelper keeps its database in a static across tests: each test starts and leaves
	 * it closed, so no to-do, KPI count or operation time of one test shows in another.
	 */
	@Before
	@After
	public void freshDatabase() throws Exception {
		java.lang.reflect.Field instance = com.dramelix.os.SmsDatabaseHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		com.dramelix.os.SmsDatabaseHelper helper = (com.dramelix.os.SmsDatabaseHelper) instance.get(null);
		if (helper != null) {
			helper.close();
			RuntimeEnvironment.getApplication().deleteDatabase(helper.getDatabaseName());
		}
		instance.set(null, null);
	}

	static TelNode node(DrameLixApp app, String name) {
		for (Object o : app.telList)
			if (name.equals(((TelNode) o).name))
				return (TelNode) o;
		throw new AssertionError("no thread of " + name + " in " + app.telList);
	}

	/** Opens the thread as the home list's row click does. */
	public static ChatListActivity open(DrameLixApp app, String name) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.waitUntil("the row of " + name, () -> lists((ListView) main.findViewById(R.id.main_list_new), name));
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
		AppHost.waitUntil("the chat's messages", () -> ((ListView) chat.findViewById(R.id.listview)).getAdapter() != null
				&& ((ListView) chat.findViewById(R.id.listview)).getAdapter().getCount() > 0);
		AppHost.settle();
		return chat;
	}

	static boolean lists(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (texts(list.getAdapter().getView(i, null, list)).contains(text))
				return true;
		return false;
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
		AppHost.waitUntil("the message sent", () -> shown(chat).contains("八点见！") && smsRows(app, "body = '八点见！'").matches("[246] 13912345678 八点见！\n")
				&& shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		assertTrue(shown(chat), shown(chat).contains("八点见！"));
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		String rows = smsRows(app, "body = '八点见！'");
		assertTrue(rows, rows.matches("[246] 13912345678 八点见！\n"));
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertNotNull("the message reaches SmsManager", sent);
		assertEquals("13912345678", sent.getDestinationAddress());
		assertEquals("八点见！", sent.getText());
		assertTrue(texts(row(chat, "八点见！")), texts(row(chat, "八点见！")).contains("发送中…"));
		// the radio reports the send: the bubble shows its time instead
		sent.getSentIntent().send(app, android.app.Activity.RESULT_OK, null);
		AppHost.waitUntil("the sent status", () -> !texts(row(chat, "八点见！")).contains("发送中…"));
	}

	@Test
	public void aDraftIsKeptOnLeavingAndShownOnReturn() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ChatListActivity chat = open(app, "陈静");
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("还没写完的话");
		chat.findViewById(R.id.chatlist_back_exit).performClick();
		AppHost.waitUntil("the draft stored", () -> smsRows(app, "type = 3").equals("3 15811112222 还没写完的话\n"));
		assertTrue(chat.isFinishing());
		assertEquals("3 15811112222 还没写完的话\n", smsRows(app, "type = 3"));

		chat = open(app, "陈静");
		assertEquals("还没写完的话", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		// cleared: the draft leaves the phone and the next opening
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("");
		chat.findViewById(R.id.chatlist_back_exit).performClick();
		AppHost.waitUntil("the draft is deleted", () -> smsRows(app, "type = 3").isEmpty());
		assertEquals("", ((EditText) open(app, "陈静").findViewById(R.id.et_sendmessage)).getText().toString());
	}

	@Test
	public void aDraftStaysWithItsThreadWhenTheChatTurnsToAnother() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ChatListActivity chat = open(app, "陈静");
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("还没写完的话");
		// the chat screen is single-task: another thread's chat comes to it as a new intent
		app.openChatWithBundle(chat, node(app, "李娜"), null);
		chat.onNewIntent(shadowOf(chat).getNextStartedActivity());
		AppHost.waitUntil("the draft stored", () -> !smsRows(app, "type = 3").isEmpty());
		AppHost.settle();
		assertEquals("3 15811112222 还没写完的话\n", smsRows(app, "type = 3"));
	}

	@Test
	public void aSentDraftDoesNotComeBack() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ChatListActivity chat = open(app, "陈静");
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("到了告诉我");
		chat.findViewById(R.id.chatlist_back_exit).performClick();
		AppHost.waitUntil("the draft is stored", () -> !smsRows(app, "type = 3").isEmpty());
		open(app, "陈静").findViewById(R.id.chatlist_send_ly).performClick();
		AppHost.waitUntil("the draft is deleted", () -> smsRows(app, "type = 3").isEmpty());
		assertEquals("", ((EditText) open(app, "陈静").findViewById(R.id.et_sendmessage)).getText().toString());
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
		PopupWindow before = shadowOf(chat.getApplication()).getLatestPopupWindow();
		int[] at = new int[2], listAt = new int[2];
		bubble.getLocationOnScreen(at);
		list.getLocationOnScreen(listAt);
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + bubble.getWidth() / 2f,
				at[1] + bubble.getHeight() / 2f, 0);
		down.offsetLocation(-listAt[0], -listAt[1]);
		list.dispatchTouchEvent(down);
		// the tick runs on a worker thread in real time
		AppHost.waitUntil("the long press's menu", () -> shadowOf(chat.getApplication()).getLatestPopupWindow() != before);
	}

	@Test
	public void theLongPressMenuDeletesAMessage() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ChatListActivity chat = open(app, "李娜");
		longPress(chat, "好啊，几点出发？");
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertNotNull("the long press shows the menu", menu);
		menu.getContentView().findViewById(R.id.chatlist_popmenu_item01).performClick();
		AppHost.waitUntil("the message deleted", () -> !shown(chat).contains("好啊，几点出发？") && smsRows(app, "body = '好啊，几点出发？'").isEmpty());
		assertTrue(shown(chat), !shown(chat).contains("好啊，几点出发？") && shown(chat).contains("周末一起去爬山吗？"));
		assertEquals("", smsRows(app, "body = '好啊，几点出发？'"));
		assertTrue(smsRows(app, "address = '13912345678'").contains("周末一起去爬山吗？"));
	}

	static final String TRAIN = "订单E123456789,张三您已购10月29日G101次05车12A号,北京南站14:00开。【铁路客服】";
	static final String BANK = "【招商银行】您尾号1234的储蓄卡10月29日14:30收入人民币1,000.00元，余额5,000.00元。";
	static final String FLOW = "【中国移动】尊敬的客户，截至10月29日，您本月已使用流量1.2GB，剩余流量800MB。";
	static final String VCODE = "【招商银行】您的验证码是382615，5分钟内有效。";
	static final String FLIGHT = "旅客张三，您预订的10月29日国航CA1501航班，北京首都机场T3 08:00起飞，上海虹桥机场T2 10:15到达。";

	/** The providers with three more received messages, then the app loaded as at start. */
	static DrameLixApp installWithCards() throws Exception {
		DrameLixApp app = AppHost.install();
		String[][] rows = { { "12306", TRAIN }, { "95555", BANK }, { "95555", VCODE }, { "10086", FLOW }, { "95583", FLIGHT } };
		for (String[] row : rows) {
			ContentValues v = new ContentValues();
			v.put("address", row[0]);
			v.put("body", row[1]);
			v.put("type", 1);
			v.put("read", 1);
			v.put("date", System.currentTimeMillis() - 3600000L);
			app.getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
		}
		AppHost.load(app);
		return app;
	}

	@Test
	public void recognisedMessagesShowAsCards() throws Exception {
		DrameLixApp app = installWithCards();
		ChatListActivity chat = open(app, "铁路客服");
		String train = shown(chat);
		assertTrue(train, train.contains("车次 | G101 |") && train.contains("座位 | 05车12A号 |"));
		String bank = shown(open(app, "招商银行"));
		assertTrue(bank, bank.startsWith("1234 | -- | 10月29日14:30 | +1,000.00 | 5,000.00 | " + BANK));
		// the verification code has no card in the chat (only the service's notice reads it)
		assertTrue(bank, bank.contains("\n" + VCODE + " | "));
		String flow = shown(open(app, "中国移动"));
		assertTrue(flow, flow.contains("已使用 | 1.2GB | 剩余 | 800MB | " + FLOW));
		String flight = shown(open(app, "中国国际航空"));
		assertTrue(flight, flight.startsWith("北京 | 首都机场T3 | 08:00 | 10月29日 | CA1501 | 上海 | 虹桥机场T2 | 10:15 | 张三 | " + FLIGHT));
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
		AppHost.waitUntil("the batch bar", () -> chat.findViewById(R.id.chatlist_batchops_bottombar_deletion).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chatlist_batchops_bottombar_deletion).getVisibility());
	}

	@Test
	public void theBatchBarDeletesTheChosenMessages() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ChatListActivity chat = open(app, "李娜");
		enterBatchMode(app, chat, "好啊，几点出发？");
		chat.findViewById(R.id.chatlist_batchops_bottombar_deletion).performClick();
		AppHost.waitUntil("the deletion's question", () -> chat.getSupportFragmentManager().findFragmentByTag("QueryDlgFragment") != null);
		android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) chat.getSupportFragmentManager()
				.findFragmentByTag("QueryDlgFragment");
		assertNotNull("the deletion asks first", dialog);
		dialog.getView().findViewById(R.id.confirm).performClick();
		AppHost.waitUntil("the messages deleted", () -> smsRows(app, "body = '好啊，几点出发？'").isEmpty() && !shown(chat).contains("好啊，几点出发？"));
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
		AppHost.load(app);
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
		AppHost.waitUntil("the message sent again", () -> smsRows(app, "body = '明天见'").matches("[246] 13912345678 明天见\\n")
				&& shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		// the failed row gives way to a new outgoing one
		assertTrue(smsRows(app, "body = '明天见'"), smsRows(app, "body = '明天见'").matches("[246] 13912345678 明天见\\n"));
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertNotNull("the message reaches SmsManager", sent);
		assertEquals("明天见", sent.getText());
	}

	/** The providers with 40 messages from 赵磊, an hour apart (第1条 the oldest), then the app loaded. */
	static DrameLixApp installLongThread() throws Exception {
		DrameLixApp app = AppHost.install();
		long start = System.currentTimeMillis() - 50 * 3600000L;
		for (int n = 1; n <= 40; n++) {
			ContentValues v = new ContentValues();
			v.put("address", "18633334444");
			v.put("body", "第" + n + "条：周末的安排我们再商量一下，看看大家什么时候都有空，定好了我再告诉你。");
			v.put("type", n % 2 + 1);
			v.put("read", 1);
			v.put("date", start + n * 3600000L);
			app.getContentResolver().insert(Uri.parse("content://sms"), v);
		}
		AppHost.load(app);
		return app;
	}

	@Test
	public void scrollingToTheTopLoadsTheOlderPage() throws Exception {
		DrameLixApp app = installLongThread();
		ChatListActivity chat = open(app, "赵磊");
		ListView list = (ListView) chat.findViewById(R.id.listview);
		String first = shown(chat);
		assertTrue(first, first.contains("第40条") && !first.contains("第1条"));
		ChatListView view = (ChatListView) list;
		view.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		view.onScroll(list, 3, 5, list.getCount());
		view.onScroll(list, 0, 5, list.getCount());
		AppHost.waitUntil("the older page", () -> shown(chat).split("\n").length > first.split("\n").length);
		String more = shown(chat);
		assertTrue(more, more.contains("第40条") && more.indexOf('\n', 0) > 0 && more.split("\n").length > first.split("\n").length);
	}

	@Test
	public void aBlessingTemplateOpensTheChatWithItsText() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		app.openBlessSms(main, "13912345678");
		BlessSmsTabActivity bless = Robolectric.buildActivity(BlessSmsTabActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		ListView list = (ListView) bless.findViewById(R.id.bless_sms_list);
		// row 0 is the first category's separator, row 1 its first text
		String text = (String) ((java.util.Map) list.getItemAtPosition(1)).get("smsInfotv");
		assertTrue(texts(list.getAdapter().getView(1, null, list)), texts(list.getAdapter().getView(1, null, list)).contains(text));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(bless.isFinishing());
		Intent open = shadowOf(bless).getNextStartedActivity();
		ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, open).setup().get();
		AppHost.waitUntil("the chat with the text", () -> shown(chat).contains("早上八点，地铁站见。") && text.equals(((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString()));
		assertEquals(text, ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		assertTrue(shown(chat), shown(chat).contains("早上八点，地铁站见。"));
	}

	@Test
	public void theLongPressMenuCopiesAndForwardsAMessage() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ChatListActivity chat = open(app, "李娜");
		longPress(chat, "好啊，几点出发？");
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.chatlist_popmenu_item03).performClick();
		assertEquals("好啊，几点出发？", ((android.text.ClipboardManager) chat.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString());

		longPress(chat, "周末一起去爬山吗？");
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.chatlist_popmenu_item02).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.chatlist_popmenu_forward_msg)
				.findViewById(R.id.chat_popmenuitem).performClick();
		Intent forward = shadowOf(chat).getNextStartedActivity();
		assertEquals(com.dramelix.ui.CreatMsgActivity.class.getName(), forward.getComponent().getClassName());
		assertEquals("周末一起去爬山吗？", forward.getStringExtra("sms_body"));
	}

	static void runChatService(DrameLixApp app, String action) throws Exception {
		Intent intent = shadowOf(app).getNextStartedService();
		while (intent != null && !action.equals(intent.getAction()))
			intent = shadowOf(app).getNextStartedService();
		assertNotNull(action + " reaches ChatService", intent);
		Robolectric.buildService(ChatService.class, intent).create().get().onHandleIntent(intent);
		AppHost.settle(); // KpiMgr writes on its own thread
	}

	static long kpi(String key) {
		Cursor c = com.dramelix.os.SmsDatabaseHelper.getInstance().getReadableDatabase()
				.rawQuery("select kpi_value from kpidata where kpi_key=?", new String[] { key });
		long value = c.moveToFirst() ? c.getLong(0) : -1;
		c.close();
		return value;
	}

	@Test
	public void chatServiceCountsTheOpenedThreadAndTheSentMessage() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ChatListActivity chat = open(app, "张伟");
		runChatService(app, "Kpi_OpenChat");
		AppHost.waitUntil("the opened thread counted", () -> kpi("c3-1") == 3);
		assertEquals(3, kpi("c3-1"));
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("收到");
		chat.findViewById(R.id.chatlist_send_ly).performClick();
		runChatService(app, "Kpi_SendSms");
		AppHost.waitUntil("the sent message counted", () -> kpi("b41") == 1 && kpi("c1-1") == 2);
		assertEquals(1, kpi("b41"));
		assertEquals(2, kpi("c1-1"));
	}

	/** The system delivers an SMS from +8613700137003 (王芳) to the app while the chat is the phone's top task. */
	public static void receive(DrameLixApp app, ChatListActivity chat, String body) throws Exception {
		// the phone's top task is the open chat
		android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();
		top.topActivity = chat.getComponentName();
		shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setTasks(java.util.Collections.singletonList(top));
		// an SMS-DELIVER PDU from +8613700137003 (UCS-2, no SMSC)
		java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
		pdu.write(new byte[] { 0x00, 0x04, 13, (byte) 0x91, 0x68, 0x31, 0x07, 0x10, 0x73, 0x00, (byte) 0xF3, 0x00, 0x08,
				0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x23 });
		byte[] text = body.getBytes("UTF-16BE");
		pdu.write(text.length);
		pdu.write(text);
		org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
		Intent deliver = new Intent(android.provider.Telephony.Sms.Intents.SMS_DELIVER_ACTION);
		deliver.putExtra("pdus", new Object[] { pdu.toByteArray() });
		deliver.putExtra("format", "3gpp");
		shadowOf(app).clearStartedServices();
		new com.dramelix.os.SmsReceiver().onReceive(app, deliver);
		AppHost.service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
	}

	@Test
	public void anIncomingMessageShowsInTheOpenChat() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ChatListActivity chat = open(app, "王芳");
		receive(app, chat, "到哪了");
		AppHost.waitUntil("the message shows", () -> shown(chat).contains("到哪了"));

	}
	@Test
	public void aGroupSendReachesEveryNumberAndTheDetailsListThem() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// as the new-message screen hands over two numbers and the text
		app.openChatForRecipsSim(main, java.util.Arrays.asList("13800138001", "15811112222"), "今晚聚餐", 0);
		ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		AppHost.waitUntil("the group send", () -> smsRows(app, "body = '今晚聚餐'").matches("([246] (13800138001|15811112222) 今晚聚餐\n){2}")
				&& shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		String rows = smsRows(app, "body = '今晚聚餐'");
		assertTrue(rows, rows.matches("([246] (13800138001|15811112222) 今晚聚餐\n){2}") && rows.contains("13800138001")
				&& rows.contains("15811112222"));
		assertEquals("今晚聚餐", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

		chat.findViewById(R.id.titlebar_btn_more).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.chatlist_right_xiangqing_layout).performClick();
		Intent info = shadowOf(chat).getNextStartedActivity();
		ChatInfoActivity members = Robolectric.buildActivity(ChatInfoActivity.class, info).setup().get();
		String shown = texts(members.getWindow().getDecorView());
		assertTrue(shown, shown.contains("张伟") && shown.contains("陈静"));
	}

	@Test
	public void theBatchBarStoresAMessageWithoutSendingIt() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ChatListActivity chat = open(app, "李娜");
		enterBatchMode(app, chat, "早上八点，地铁站见。");
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		chat.findViewById(R.id.chatlist_batchops_bottombar_store).performClick();
		runChatService(app, "BatchOps_StoreMsg");
		Cursor c = com.dramelix.os.SmsDatabaseHelper.getInstance(app).getReadableDatabase()
				.rawQuery("select body, tel from collectionmsg", null);
		assertTrue(c.moveToFirst());
		assertEquals("早上八点，地铁站见。", c.getString(0));
		assertEquals(1, c.getCount());
		c.close();
		assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	/** The providers with two long SMS in two parts from 13566667777 (an older one first), then the app loaded. */
	static DrameLixApp installTwoParts() throws Exception {
		DrameLixApp app = AppHost.install();
		String[] parts = { "(1/2)会议纪要已发，", "(2/2)请查收。", PART1, PART2 };
		for (int n = 0; n < 4; n++) {
			ContentValues v = new ContentValues();
			v.put("address", "13566667777");
			v.put("body", parts[n]);
			v.put("type", 1);
			v.put("read", 1);
			v.put("date", System.currentTimeMillis() - 7200000L + n / 2 * 3600000L + n % 2 * 1000L);
			app.getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
		}
		app.ensureService();
		AppHost.waitUntil("the thread list", () -> app.telList != null && !app.telList.isEmpty());
		return app;
	}

	/** The row of the list that shows text in its bubble. */
	static View row(ChatListActivity chat, String text) {
		ListView list = (ListView) chat.findViewById(R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text))
				return row;
		}
		throw new AssertionError(text + " not in " + shown(chat));
	}

	static final String PART1 = "(1/2)本周六上午九点在公司门口集合，", PART2 = "(2/2)请带好身份证。";

	/** The two-part SMS shows as one bubble; merge mode from the menu, then its split button. */
	static void splitInMergeMode(DrameLixApp app, ChatListActivity chat) throws Exception {
		assertTrue(shown(chat), shown(chat).contains("\n本周六上午九点在公司门口集合，请带好身份证。 | "));
		chat.findViewById(R.id.titlebar_btn_more).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.chatlist_titlebar_menuitem_ly_mergemsg)
				.performClick();
		row(chat, "请带好身份证").findViewById(R.id.mergesplit_splitsms).performClick();
		assertTrue(shown(chat), shown(chat).contains(PART1) && shown(chat).contains(PART2));
	}

	static void waitMergeModeEnd(ChatListActivity chat) throws Exception {
		View bar = chat.findViewById(R.id.chatlist_bottom_mergesplit_mode);
		AppHost.waitUntil("merge mode ends", () -> bar.getVisibility() == View.GONE);
	}

	@Test
	public void aSplitInMergeModeIsKeptByDoneAndOnReopen() throws Exception {
		DrameLixApp app = installTwoParts();
		ChatListActivity chat = open(app, "13566667777");
		splitInMergeMode(app, chat);
		chat.findViewById(R.id.chatlist_bottom_confrim_mergesplit).performClick();
		waitMergeModeEnd(chat);
		// the parts stay apart, with no number above them, and the other long SMS stays one bubble
		for (String shown : new String[] { shown(chat), shown(open(app, "13566667777")) })
			assertTrue(shown, shown.startsWith("会议纪要已发，请查收。 | ") && shown.contains("\n" + PART1 + " | ")
					&& shown.contains("\n" + PART2 + " | ") && !shown.contains("13566667777"));
	}

	@Test
	public void aLongSmsWhosePartIsGoneStillShowsTheOtherPart() throws Exception {
		DrameLixApp app = installTwoParts();
		open(app, "13566667777"); // the parts are merged, and the merge is stored
		app.getContentResolver().delete(Uri.parse("content://sms"), "body = ?", new String[] { PART2 });
		String shown = shown(open(app, "13566667777"));
		assertTrue(shown, shown.contains("本周六上午九点在公司门口集合，") && shown.contains("会议纪要已发，请查收。"));
	}

	@Test
	public void cancellingMergeModeBringsTheMergedMessageBack() throws Exception {
		DrameLixApp app = installTwoParts();
		ChatListActivity chat = open(app, "13566667777");
		splitInMergeMode(app, chat);
		chat.findViewById(R.id.chatlist_bottom_exit_mergesplit).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.queryDlg_confirm).performClick();
		waitMergeModeEnd(chat);
		assertTrue(shown(chat), shown(chat).contains("\n本周六上午九点在公司门口集合，请带好身份证。 | "));
		assertTrue(shown(open(app, "13566667777")).contains("\n本周六上午九点在公司门口集合，请带好身份证。 | "));
	}
}
