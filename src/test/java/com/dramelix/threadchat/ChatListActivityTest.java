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
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.EditText;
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
		System.out.println(shown);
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
}
