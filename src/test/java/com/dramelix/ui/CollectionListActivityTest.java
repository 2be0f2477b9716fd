package com.dramelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;

/** Favourites (J6), opened as the top menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class CollectionListActivityTest {

	@Test
	public void addANoteShowsItInTheList() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ActivityController<CollectionListActivity> list = Robolectric.buildActivity(CollectionListActivity.class,
				new Intent(app, CollectionListActivity.class)).setup();
		list.get().findViewById(R.id.collection_msg_btn_add).performClick();
		Intent add = shadowOf(app).getNextStartedActivity();
		assertEquals(CollectionAddActivity.class.getName(), add.getComponent().getClassName());
		CollectionAddActivity page = Robolectric.buildActivity(CollectionAddActivity.class, add).setup().get();
		((TextView) page.findViewById(R.id.collection_add_content)).setText("周五交房租");
		page.findViewById(R.id.collection_add_remark).performClick();
		android.app.Dialog remark = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((TextView) remark.findViewById(R.id.collection_remark_add_content)).setText("家务");
		remark.findViewById(R.id.collection_remark_add_del_confirm).performClick();
		page.findViewById(R.id.collection_add_save).performClick();
		assertTrue(page.isFinishing());
		list.pause().resume();
		AppHost.waitUntil("the saved favourite", () -> MainActivityTest.shown((ListView) list.get().findViewById(R.id.collection_msg_list)).contains("家务"));
		String shown = MainActivityTest.shown((ListView) list.get().findViewById(R.id.collection_msg_list));
		assertTrue(shown, shown.contains("周五交房租") && shown.contains("家务"));
	}

	@Test
	public void aSavedMessageOpensInDetailAndDeletes() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		app.addCollection(app, 0, 4, 21, "13800138001", "张伟", "会议改到下午两点了。", System.currentTimeMillis(), 1);
		ActivityController<CollectionListActivity> list = Robolectric.buildActivity(CollectionListActivity.class,
				new Intent(app, CollectionListActivity.class)).setup();
		ListView rows = (ListView) list.get().findViewById(R.id.collection_msg_list);
		int row = 0;
		while (!MainActivityTest.texts(rows.getAdapter().getView(row, null, rows)).contains("会议改到下午两点了"))
			row++;
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(CollectionEditActivity.class.getName(), detail.getComponent().getClassName());
		CollectionEditActivity page = Robolectric.buildActivity(CollectionEditActivity.class, detail).setup().get();
		assertEquals("会议改到下午两点了。", ((TextView) page.findViewById(R.id.collection_edit_content)).getText().toString());
		assertEquals("张伟", ((TextView) page.findViewById(R.id.collection_edit_name)).getText().toString());

		page.findViewById(R.id.collection_edit_right_image).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.collection_edit_menu_item_delete).performClick();
		AppHost.waitUntil("the question", () -> page.getSupportFragmentManager().findFragmentByTag(com.dramelix.widget.ConfirmDialog.class.getName()) != null);
		android.support.v4.app.DialogFragment confirm = (android.support.v4.app.DialogFragment) page.getSupportFragmentManager().findFragmentByTag(com.dramelix.widget.ConfirmDialog.class.getName());
		confirm.getView().findViewById(R.id.cancel_confrim_dialog_confirm).performClick();
		assertTrue(page.isFinishing());
		list.pause().resume();
		String shown = MainActivityTest.shown(rows);
		assertTrue(shown, !shown.contains("会议改到下午两点了"));
	}

	@Test
	public void aNotesRemarkAndTextAreEditedFromItsDetail() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		app.addCollection(app, 12345, 0, 0, null, "自己", "原来的笔记", System.currentTimeMillis(), 0);
		ActivityController<CollectionListActivity> list = Robolectric.buildActivity(CollectionListActivity.class,
				new Intent(app, CollectionListActivity.class)).setup();
		ListView rows = (ListView) list.get().findViewById(R.id.collection_msg_list);
		int row = 0;
		while (!MainActivityTest.texts(rows.getAdapter().getView(row, null, rows)).contains("原来的笔记"))
			row++;
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		CollectionEditActivity page = Robolectric.buildActivity(CollectionEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

		page.findViewById(R.id.collection_edit_remark).performClick();
		android.app.Dialog remark = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((TextView) remark.findViewById(R.id.collection_remark_add_content)).setText("周末");
		remark.findViewById(R.id.collection_remark_add_del_confirm).performClick();
		assertEquals("周末", ((TextView) page.findViewById(R.id.collection_edit_remark)).getText().toString());

		page.findViewById(R.id.collection_edit_right_image).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.collection_edit_menu_item_edit).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
		CollectionAddActivity editor = Robolectric.buildActivity(CollectionAddActivity.class, edit.intent).setup().get();
		assertEquals("原来的笔记", ((TextView) editor.findViewById(R.id.collection_add_content)).getText().toString());
		((TextView) editor.findViewById(R.id.collection_add_content)).setText("改过的笔记");
		editor.findViewById(R.id.collection_add_save).performClick();
		assertTrue(editor.isFinishing());
		shadowOf(page).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("改过的笔记", ((TextView) page.findViewById(R.id.collection_edit_content)).getText().toString());

		list.pause().resume();
		String shown = MainActivityTest.shown(rows);
		assertTrue(shown, shown.contains("改过的笔记") && shown.contains("周末") && !shown.contains("原来的笔记"));
	}
}
