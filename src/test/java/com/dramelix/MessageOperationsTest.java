package com.dramelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.database.Cursor;
import android.net.Uri;

import com.dramelix.bean.MsgNode;
import com.dramelix.bean.TelNode;

/** Message operations on DrameLixApp as the chat, compose and collection screens call them. */
@RunWith(RobolectricTestRunner.class)
public class MessageOperationsTest {

	private static TelNode tel(DrameLixApp app, String name) {
		for (Object o : app.telList)
			if (name.equals(((TelNode) o).name))
				return (TelNode) o;
		throw new AssertionError(name + " not in the list");
	}

	private static Cursor sms(DrameLixApp app, String where, String... args) {
		return app.getContentResolver().query(Uri.parse("content://sms"), new String[] { "_id", "thread_id", "body" },
				where, args, null);
	}

	@Test
	public void deletingTheNewestMessageShowsTheOneBefore() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		Cursor c = sms(app, "body=?", "会议改到下午两点了。");
		assertTrue(c.moveToFirst());
		MsgNode newest = new MsgNode();
		newest.msgId = c.getInt(0);
		newest.threadId = c.getInt(1);
		c.close();
		ArrayList<MsgNode> selected = new ArrayList<MsgNode>();
		selected.add(newest);
		app.deleteMessages(selected, "张伟");
		AppHost.waitUntil("the message deleted", () -> {
			Cursor left = sms(app, "thread_id=?", "" + newest.threadId);
			int n = left.getCount();
			left.close();
			return n == 2 && "好的，我会准时到。".equals(tel(app, "张伟").body);
		});
		c = sms(app, "thread_id=?", "" + newest.threadId);
		assertEquals(2, c.getCount());
		c.close();
		assertEquals("好的，我会准时到。", tel(app, "张伟").body);
	}

	@Test
	public void aDraftReplacesTheThreadsEarlierDraft() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		TelNode li = tel(app, "李娜");
		int first = app.saveMsg(li.groupId, "13912345678", "周六", System.currentTimeMillis());
		int second = app.saveMsg(li.groupId, "13912345678", "周六见", System.currentTimeMillis());
		assertTrue(first > 0 && second > 0);
		Cursor c = sms(app, "thread_id=? and type=3", "" + li.groupId);
		assertEquals(1, c.getCount());
		assertTrue(c.moveToFirst());
		assertEquals(second, c.getInt(0));
		assertEquals("周六见", c.getString(2));
		c.close();
	}

	@Test
	public void aCollectedMessageIsKeptOnceUntilRemoved() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		TelNode wang = tel(app, "王芳");
		int before = app.countCollections(app);
		for (int i = 0; i < 2; i++)
			assertTrue(app.addCollection(app, wang.type, wang.groupId, 7, "13700137003", "王芳", "记得买点水果。",
					System.currentTimeMillis(), 1));
		assertEquals(before + 1, app.countCollections(app));
		assertTrue(app.deleteCollection(app, wang.type, wang.groupId, 7));
		assertEquals(before, app.countCollections(app));
	}
}
