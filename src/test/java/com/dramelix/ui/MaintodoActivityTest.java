package com.dramelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.os.SmsDatabaseHelper;

/** To-dos (J7), opened as DrameLixApp.openTodoList opens them. */
@RunWith(RobolectricTestRunner.class)
public class MaintodoActivityTest {

	@Test
	public void addATodoWithAReminderThatFires() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		ActivityController<MaintodoActivity> list = Robolectric.buildActivity(MaintodoActivity.class,
				new Intent(app, MaintodoActivity.class)).setup();
		list.get().findViewById(R.id.main_todo_add).performClick();
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(TodoEditActivity.class.getName(), edit.getComponent().getClassName());
		TodoEditActivity page = Robolectric.buildActivity(TodoEditActivity.class, edit).setup().get();
		((TextView) page.findViewById(R.id.todo_edit_body)).setText("给妈妈打电话");
		page.findViewById(R.id.todo_edit_time_layout).performClick();
		assertNotNull(ShadowDialog.getLatestDialog());
		long at = System.currentTimeMillis() + 3600000L;
		page.onTimeSelected(at); // what the time dialog hands back once its wheels are turned
		page.findViewById(R.id.todo_edit_save).performClick();
		assertTrue(page.isFinishing());
		list.pause().resume();
		String shown = MainActivityTest.shown((ListView) list.get().findViewById(R.id.todo_list));
		assertTrue(shown, shown.contains("给妈妈打电话"));
		assertEquals(1, SmsDatabaseHelper.getInstance(app).getAllTodos().size());

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = null;
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
			if (a.triggerAtTime == at)
				alarm = a;
		assertNotNull("the reminder is set for the chosen time", alarm);
		alarm.operation.send();
		AppHost.run(200);
		Notification shownNote = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("给妈妈打电话", shadowOf(shownNote).getContentText());
	}
}
