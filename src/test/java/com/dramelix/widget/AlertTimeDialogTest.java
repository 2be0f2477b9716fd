package com.dramelix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.ui.TodoEditActivity;
import com.dramelix.util.ChatTimeFormatter;

/** The reminder time picker of the todo editor (its time row opens it). */
@RunWith(RobolectricTestRunner.class)
public class AlertTimeDialogTest {

	private static AlertTimeDialog open(TodoEditActivity activity) {
		activity.findViewById(R.id.todo_edit_time_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertTimeDialog) ShadowDialog.getLatestDialog();
	}

	/** Drags the wheel up by one item, slowly, as a finger does. */
	private static void turnOneUp(View wheel) {
		int item = wheel.getHeight() / 5;
		assertTrue(item > 0);
		long t = SystemClock.uptimeMillis();
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - item, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - item, 0));
	}

	@Test
	public void turningTheDayWheelSetsTheReminderToTomorrow() {
		DrameLixApp app = AppHost.install();
		TodoEditActivity activity = Robolectric.buildActivity(TodoEditActivity.class,
				new Intent(app, TodoEditActivity.class)).setup().get();
		long opened = System.currentTimeMillis();
		AlertTimeDialog dialog = open(activity);

		turnOneUp(dialog.findViewById(R.id.dayWheelView));
		dialog.findViewById(R.id.date_time_dlg_confirm).performClick();

		String shown = ((TextView) activity.findViewById(R.id.todo_edit_time)).getText().toString();
		// the wheels start at the minute the dialog opened (or the next one, if it turned meanwhile)
		assertTrue(shown, shown.equals(ChatTimeFormatter.formatFullTime(opened + 86400000L))
				|| shown.equals(ChatTimeFormatter.formatFullTime(System.currentTimeMillis() + 86400000L)));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void confirmRefusesAPastTimeAndClearsAReminderSwitchedOff() {
		DrameLixApp app = AppHost.install();
		TodoEditActivity activity = Robolectric.buildActivity(TodoEditActivity.class,
				new Intent(app, TodoEditActivity.class)).setup().get();

		// switched on without turning a wheel: the time is now, which has passed
		AlertTimeDialog dialog = open(activity);
		dialog.findViewById(R.id.notification_switcher).performClick();
		dialog.findViewById(R.id.date_time_dlg_confirm).performClick();
		assertEquals("不能设置过去的时间", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.dismiss();

		// a set reminder, switched off
		activity.onTimeSelected(System.currentTimeMillis() + 3600000L);
		dialog = open(activity);
		dialog.findViewById(R.id.notification_switcher).performClick();
		dialog.findViewById(R.id.date_time_dlg_confirm).performClick();
		assertEquals(activity.getString(R.string.todo_edit_no_alert),
				((TextView) activity.findViewById(R.id.todo_edit_time)).getText().toString());
		assertEquals("已取消提醒", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}
}
