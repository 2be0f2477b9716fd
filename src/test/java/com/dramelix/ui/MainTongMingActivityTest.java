package com.dramelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.threadchat.ChatListActivity;

/** The same-name list (J11), started as the chat's menu starts it (OpenTongMingListener). */
@RunWith(RobolectricTestRunner.class)
public class MainTongMingActivityTest {

	@Test
	public void listsTheNamesThreadsAndOpensOne() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		Intent intent = new Intent(app, MainTongMingActivity.class);
		intent.putExtra("name", "王芳");
		MainTongMingActivity.sourceAddress = "+8613700137003";
		MainTongMingActivity page = Robolectric.buildActivity(MainTongMingActivity.class, intent).setup().get();
		ListView list = (ListView) page.findViewById(R.id.main_stranger_list);
		String shown = MainActivityTest.shown(list);
		assertTrue(shown, shown.contains("记得买点水果") && !shown.contains("张伟") && !shown.contains("李娜"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(ChatListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theRowMenuBlocksTheNumber() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		Intent intent = new Intent(app, MainTongMingActivity.class);
		intent.putExtra("name", "李娜");
		MainTongMingActivity.sourceAddress = "13912345678";
		MainTongMingActivity page = Robolectric.buildActivity(MainTongMingActivity.class, intent).setup().get();
		ListView list = (ListView) page.findViewById(R.id.main_stranger_list);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popmenu_item04).performClick();
		AppHost.waitUntil("the sender blocked", () -> com.dramelix.os.SmsDatabaseHelper.getInstance(app).getSpamByAddress("13912345678") != null
				&& com.dramelix.os.SmsDatabaseHelper.getInstance(app).getSpamByAddress("13912345678").size() == 2);
		assertEquals(0, com.dramelix.os.SmsDatabaseHelper.getInstance(app).getSpamFilterType("13912345678"));
		assertEquals(2, com.dramelix.os.SmsDatabaseHelper.getInstance(app).getSpamByAddress("13912345678").size());
	}
}
