package com.dramelix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;

/** The background choice popup: this chat returns its thread id, all chats return -1. */
@RunWith(RobolectricTestRunner.class)
public class SelectPicPopupWindowTest {

	@Test
	public void eachButtonReturnsItsChoice() throws Exception {
		DrameLixApp app = AppHost.install();
		Intent start = new Intent(app, SelectPicPopupWindow.class).putExtra("threadId", 7).putExtra("source", "ChatListActivity");
		SelectPicPopupWindow page = Robolectric.buildActivity(SelectPicPopupWindow.class, start).setup().get();
		page.findViewById(R.id.btn_set_bg).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals(7, shadowOf(page).getResultIntent().getIntExtra("threadId", 0));
		page = Robolectric.buildActivity(SelectPicPopupWindow.class, start).setup().get();
		page.findViewById(R.id.btn_set_all_bg).performClick();
		assertEquals(-1, shadowOf(page).getResultIntent().getIntExtra("threadId", 0));
	}
}
