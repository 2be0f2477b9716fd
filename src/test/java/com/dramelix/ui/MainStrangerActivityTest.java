package com.dramelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;

/** The stranger list (J10), opened from the home list's folded row. */
@RunWith(RobolectricTestRunner.class)
public class MainStrangerActivityTest {

	@Test
	public void deleteAStrangersThread() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ContentValues sms = new ContentValues();
		sms.put("address", "1065750001234");
		sms.put("body", "您的快递已到驿站");
		sms.put("date", System.currentTimeMillis() - 60000L);
		sms.put("read", 0);
		sms.put("type", 1);
		app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		AppHost.waitUntil("the folded row", () -> MainActivityTest.shown((ListView) main.findViewById(R.id.main_list_new)).contains("您的快递已到驿站"));
		ListView home = (ListView) main.findViewById(R.id.main_list_new);
		int row = 0;
		while (!MainActivityTest.texts(home.getAdapter().getView(row, null, home)).contains("您的快递已到驿站"))
			row++;
		main.onItemClick(home, null, row, row);
		MainStrangerActivity page = Robolectric.buildActivity(MainStrangerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

		ListView list = (ListView) page.findViewById(R.id.main_stranger_list);
		page.onItemLongClick(list, null, 0, 0);
		assertEquals(1, page.selectedNodes.size());
		page.findViewById(R.id.main_strange_multi_del_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_remark_confirm).performClick();
		AppHost.waitUntil("the thread deleted", () -> MainActivityTest.count(app.getContentResolver().query(Uri.parse("content://sms"), null, "address=?",
				new String[] { "1065750001234" }, null)) == 0 && !MainActivityTest.shown(list).contains("您的快递已到驿站"));
		Cursor c = app.getContentResolver().query(Uri.parse("content://sms"), null, "address=?", new String[] { "1065750001234" }, null);
		assertEquals(0, c.getCount());
		c.close();
		String shown = MainActivityTest.shown(list);
		assertTrue(shown, !shown.contains("您的快递已到驿站"));
	}

	@Test
	public void aThreadWithoutANumberStillGetsARow() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		// a thread whose recipient id has no canonical address: MsgService.syncThreadNode gives its
		// node no number
		com.dramelix.bean.TelNode thread = new com.dramelix.bean.TelNode();
		thread.groupId = 4242;
		thread.msgCount = 1;
		thread.body = "无号码的会话";
		thread.lastTime = System.currentTimeMillis();
		app.telList.add(thread);
		MainStrangerActivity page = Robolectric.buildActivity(MainStrangerActivity.class, new Intent(app, MainStrangerActivity.class)).setup().get();
		ListView list = (ListView) page.findViewById(R.id.main_stranger_list);
		int row = page.adapter.getList().indexOf(thread);
		assertTrue(row >= 0);
		assertTrue(list.getAdapter().getView(row, null, list) != null);
	}
}
