package com.dramelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.MsgNode;

/** The SMS store reads a thread from the device's providers, marks it read and keeps one draft. */
@RunWith(RobolectricTestRunner.class)
public class SmsMessageStoreTest {

	private static int unread(DrameLixApp app, int threadId) {
		Cursor c = app.getContentResolver().query(Uri.parse("content://sms"), new String[] { "_id" },
				"read=0 and thread_id=" + threadId, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void readsAThreadInDateOrderAndMarksItRead() {
		DrameLixApp app = AppHost.install();
		// 王芳's messages came in from the +86 form of her number
		int threadId = SmsMessageStore.findThreadIdByAddress("+8613700137003");
		assertTrue(threadId > 0);

		ArrayList list = SmsMessageStore.fetchThreadMessages(app, threadId, false);
		assertEquals(2, list.size());
		assertEquals("今晚回家吃饭吗？", ((MsgNode) list.get(0)).body);
		assertEquals("记得买点水果。", ((MsgNode) list.get(1)).body);
		assertEquals("13700137003", ((MsgNode) list.get(1)).address);

		assertEquals(2, unread(app, threadId));
		SmsMessageStore.setThreadRead(String.valueOf(threadId));
		assertEquals(0, unread(app, threadId));
	}

	@Test
	public void aLimitedLoadTakesTheNewestAndSaysNotAllLoaded() {
		DrameLixApp app = AppHost.install();
		int threadId = SmsMessageStore.findThreadIdByAddress("13800138001");
		BooleanHolder all = new BooleanHolder(true);
		LongHolder minDate = new LongHolder(0);

		ArrayList list = SmsMessageStore.fetchMessagesForThreads(app, new int[] { threadId }, Long.MAX_VALUE, 2, 0,
				all, minDate, false);

		assertEquals(2, list.size());
		assertEquals("好的，我会准时到。", ((MsgNode) list.get(0)).body);
		assertEquals("会议改到下午两点了。", ((MsgNode) list.get(1)).body);
		assertFalse(all.value);
		assertEquals(((MsgNode) list.get(0)).date, minDate.value);
	}

	@Test
	public void aThreadKeepsOnlyItsLastDraft() {
		AppHost.install();
		int threadId = SmsMessageStore.findThreadIdByAddress("15811112222");
		SmsMessageStore.saveDraft(threadId, "15811112222", "第一稿", 1000L);
		SmsMessageStore.saveDraft(threadId, "15811112222", "第二稿", 2000L);

		assertEquals("第二稿", SmsMessageStore.fetchDraft(threadId).body);
		assertEquals(1, SmsMessageStore.deleteDrafts(threadId));
	}

	@Test
	public void aMessageWithoutABodyIsLoadedWithTheRest() {
		DrameLixApp app = AppHost.install();
		ContentValues sms = new ContentValues();
		sms.put("address", "15811112222");
		sms.put("date", System.currentTimeMillis());
		sms.put("read", 1);
		app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		int threadId = SmsMessageStore.findThreadIdByAddress("15811112222");

		ArrayList list = SmsMessageStore.fetchThreadMessages(app, threadId, false);
		assertEquals(3, list.size());
		assertEquals("收到，谢谢！", ((MsgNode) list.get(1)).body);
	}
}
