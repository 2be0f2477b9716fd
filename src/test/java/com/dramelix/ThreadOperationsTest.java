package com.dramelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.ui.MainActivity;

/**
 * The conversation list's batch operations, called on DrameLixApp as MainActivity's progress dialogs
 * call them: each posts its progress to the dialog's handler and ends with its own done message.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadOperationsTest {

	private final List<Integer> posted = new ArrayList<Integer>();
	private final Handler progress = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			posted.add(msg.what);
		}
	};

	private void awaitDone(int what) throws InterruptedException {
		AppHost.waitUntil("done message " + what + " in " + posted, () -> posted.contains(what));
		assertTrue("done message " + what + " in " + posted, posted.contains(what));
	}

	private static TelNode tel(DrameLixApp app, String name) {
		for (Object o : app.telList)
			if (name.equals(((TelNode) o).name))
				return (TelNode) o;
		throw new AssertionError(name + " not in the list");
	}

	private static int smsCount(DrameLixApp app, String where, String arg) {
		Cursor c = app.getContentResolver().query(Uri.parse("content://sms"), null, where, new String[] { arg }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void deletingAThreadRemovesItsMessages() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		TelNode zhang = tel(app, "张伟");
		int threadId = zhang.groupId;
		assertEquals(3, smsCount(app, "thread_id=?", "" + threadId));
		ArrayList<TelNode> selected = new ArrayList<TelNode>();
		selected.add(zhang);
		app.deleteThreads(selected, progress);
		awaitDone(110);
		assertEquals(0, smsCount(app, "thread_id=?", "" + threadId));
		assertEquals("the other threads keep theirs", 7, smsCount(app, "thread_id!=?", "" + threadId));
	}

	@Test
	public void pinningAThreadRecordsItAndUnpinningDropsIt() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
		TelNode li = tel(app, "李娜");
		ArrayList<TelNode> selected = new ArrayList<TelNode>();
		selected.add(li);
		app.deleteThreadsByType(selected, progress, "MainActivity");
		awaitDone(130);
		Cursor c = SmsDatabaseHelper.getInstance().getReadableDatabase().rawQuery(
				"select tel from msglist where threadid=?", new String[] { "" + li.groupId });
		assertTrue("the pinned thread is in msglist", c.moveToFirst());
		assertEquals("13912345678", c.getString(0));
		c.close();

		posted.clear();
		app.deleteStrangerThreads(selected, progress);
		awaitDone(130);
		c = SmsDatabaseHelper.getInstance().getReadableDatabase().rawQuery(
				"select tel from msglist where threadid=?", new String[] { "" + li.groupId });
		assertEquals("unpinned", 0, c.getCount());
		c.close();
	}

	@Test
	public void blockingANumberFiltersItAndMovesItsMessagesToSpam() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		TelNode chen = tel(app, "陈静");
		ArrayList<TelNode> selected = new ArrayList<TelNode>();
		selected.add(chen);
		app.blockThreadsAsync(selected, progress);
		awaitDone(150);
		assertEquals(0, SmsDatabaseHelper.getInstance().getSpamFilterType("15811112222"));
		Cursor c = SmsDatabaseHelper.getInstance().getReadableDatabase().rawQuery(
				"select count(*) from SpamFilter where address=?", new String[] { "15811112222" });
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(0));
		c.close();
		assertEquals("its received SMS leave the inbox", 0, smsCount(app, "address=? and type=1", "15811112222"));
		assertEquals("the sent one stays", 1, smsCount(app, "address=?", "15811112222"));
		c = SmsDatabaseHelper.getInstance().getReadableDatabase().rawQuery(
				"select body from spammsg where address=?", new String[] { "15811112222" });
		assertTrue("kept among the spam", c.moveToFirst());
		assertEquals("收到，谢谢！", c.getString(0));
		c.close();
	}
}
