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
		AppHost.run(1000);
		String shown = MainActivityTest.shown((ListView) list.get().findViewById(R.id.collection_msg_list));
		assertTrue(shown, shown.contains("周五交房租") && shown.contains("家务"));
	}
}
