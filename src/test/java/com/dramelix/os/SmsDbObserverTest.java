package com.dramelix.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.Telephony;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;

/**
 * When another app is the default SMS app, the system writes the incoming SMS into the provider and
 * MsgService learns of it through SmsDbObserver.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsDbObserverTest {

	private static TelNode tel(DrameLixApp app, String name) {
		for (Object o : app.telList)
			if (name.equals(((TelNode) o).name))
				return (TelNode) o;
		return null;
	}

	@Test
	public void anSmsTheSystemStoresCountsOnceAsNew() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ContentValues sms = new ContentValues();
		sms.put("address", "13800138001");
		sms.put("body", "我到楼下了。");
		sms.put("read", 0);
		sms.put("date", System.currentTimeMillis());
		app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		AppHost.waitUntil("the new SMS in the list", () -> tel(app, "张伟") != null && "我到楼下了。".equals(tel(app, "张伟").body));
		TelNode zhang = tel(app, "张伟");
		assertNotNull(zhang);
		assertEquals("我到楼下了。", zhang.body);
		assertEquals(2, zhang.unreadCount);

		// a later change of the provider (here: another thread read) brings no new message
		ContentValues read = new ContentValues();
		read.put("read", 1);
		app.getContentResolver().update(Uri.parse("content://sms"), read, "address=?",
				new String[] { "+8613700137003" });
		AppHost.settle();
		assertEquals(2, tel(app, "张伟").unreadCount);
	}

	@Test
	public void anSmsInAGroupThreadSyncsTheThreadAsAGroup() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		Set<String> to = new HashSet<String>();
		to.add("13800138001");
		to.add("13912345678");
		long threadId = Telephony.Threads.getOrCreateThreadId(app, to);
		ContentValues sms = new ContentValues();
		sms.put("thread_id", threadId);
		sms.put("address", "13800138001");
		sms.put("body", "今晚聚餐，七点见。");
		sms.put("type", 2);
		sms.put("read", 1);
		sms.put("date", System.currentTimeMillis());
		app.getContentResolver().insert(Uri.parse("content://sms"), sms);
		AppHost.settle();
		TelNode group = app.msgServiceStub.getContactById((int) threadId);
		assertEquals(TelNode.TYPE_GROUP, group.type);
		assertEquals("(2人)李娜,张伟", group.name);
	}
}
