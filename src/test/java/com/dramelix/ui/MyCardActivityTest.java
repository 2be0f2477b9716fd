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
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;

/** My card (J5): edit the owner's name and a number, the card shows them. */
@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest {

	@Test
	public void editTheOwnersNameAndNumber() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ActivityController<MyCardActivity> card = Robolectric.buildActivity(MyCardActivity.class, new Intent(app, MyCardActivity.class)).setup();
		card.get().findViewById(R.id.mycard_edit).performClick();
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(MyCardEditActivity.class.getName(), edit.getComponent().getClassName());
		MyCardEditActivity page = Robolectric.buildActivity(MyCardEditActivity.class, edit).setup().get();
		((TextView) page.findViewById(R.id.myname)).setText("小明");
		page.findViewById(R.id.addAttribute).performClick();
		android.view.ViewGroup numbers = (android.view.ViewGroup) page.findViewById(R.id.phoneNumberViewLayout);
		((TextView) numbers.getChildAt(numbers.getChildCount() - 1).findViewById(R.id.contactnumber)).setText("13655556666");
		page.findViewById(R.id.mycardedit_save).performClick();
		assertTrue(page.isFinishing());

		card.pause().resume();
		assertEquals("小明", ((TextView) card.get().findViewById(R.id.mycard_name)).getText().toString());
		String shown = MainActivityTest.texts(card.get().findViewById(R.id.phoneNumberViewLayout));
		assertTrue(shown, shown.contains("13655556666"));
	}
}
