package com.dramelix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.ui.TodoEditActivity;

/** The yes/no prompt, as the todo editor asks it when left with unsaved text. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

	private static ConfirmDialog back(TodoEditActivity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		return (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag(ConfirmDialog.class.getName());
	}

	@Test
	public void cancelStaysAndConfirmLeaves() {
		DrameLixApp app = AppHost.install();
		TodoEditActivity activity = Robolectric.buildActivity(TodoEditActivity.class,
				new Intent(app, TodoEditActivity.class)).setup().get();
		((EditText) activity.findViewById(R.id.todo_edit_body)).setText("买水果");

		ConfirmDialog dialog = back(activity);
		View view = dialog.getView();
		assertEquals("放弃编辑的待办？", ((TextView) view.findViewById(R.id.cancel_confrim_dialog_msg)).getText().toString());
		view.findViewById(R.id.cancel_confrim_dialog_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(ConfirmDialog.class.getName()));
		assertFalse(activity.isFinishing());

		back(activity).getView().findViewById(R.id.cancel_confrim_dialog_confirm).performClick();
		assertTrue(activity.isFinishing());
	}
}
