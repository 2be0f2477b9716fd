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
		final long at = System.currentTimeMillis() + 3600000L;
		page.onTimeSelected(at); // what the time dialog hands back once its wheels are turned
		page.findViewById(R.id.todo_edit_save).performClick();
		assertTrue(page.isFinishing());
		list.pause().resume();
		String shown = MainActivityTest.shown((ListView) list.get().findViewById(R.id.todo_list));
		assertTrue(shown, shown.contains("给妈妈打电话"));
		String stored = "";
		for (Object o : SmsDatabaseHelper.getInstance(app).getAllTodos())
			stored += ((com.dramelix.todo.TodoItem) o).body + "@" + ((com.dramelix.todo.TodoItem) o).notifyTime + ";";
		assertTrue(stored, stored.contains("给妈妈打电话@" + at + ";"));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = null;
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
			if (a.triggerAtTime == at)
				alarm = a;
		assertNotNull("the reminder is set for the chosen time", alarm);
		alarm.operation.send();
		AppHost.waitUntil("the reminder's notification", () -> !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
		Notification shownNote = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("给妈妈打电话", shadowOf(shownNote).getContentText());
		// the fired reminder is cleared, in the store and in the list when it shows again
		list.pause().resume();
		for (Object o : SmsDatabaseHelper.getInstance(app).getAllTodos())
			assertEquals(0, ((com.dramelix.todo.TodoItem) o).notifyTime);
		assertEquals(null, com.dramelix.todo.TodoItem.notifyUpdate);
	}

	private static int rowOf(ListView list, String text) {
		int row = 0;
		while (!MainActivityTest.texts(list.getAdapter().getView(row, null, list)).contains(text))
			row++;
		return row;
	}

	/** A tap opens the row's actions; the row's view is built again as the list does. */
	private static android.view.View openRow(ListView list, String text) {
		int row = rowOf(list, text);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return list.getAdapter().getView(row, null, list);
	}

	@Test
	public void markATodoDoneThenDeleteIt() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		SmsDatabaseHelper db = SmsDatabaseHelper.getInstance(app);
		long id = db.insertTodo(1, 4, 21, "下午两点开会", "13800138001", System.currentTimeMillis(), 0);
		MaintodoActivity page = Robolectric.buildActivity(MaintodoActivity.class, new Intent(app, MaintodoActivity.class)).setup().get();
		ListView list = (ListView) page.findViewById(R.id.todo_list);

		openRow(list, "下午两点开会").findViewById(R.id.select_todo_more).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popmenu_item01).performClick();
		assertTrue(db.getTodoById(id).finished);

		openRow(list, "下午两点开会").findViewById(R.id.select_todo_delete).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.todo_del_confirm).performClick();
		assertEquals(null, db.getTodoById(id));
		String shown = MainActivityTest.shown(list);
		assertTrue(shown, !shown.contains("下午两点开会"));
	}

	@Test
	public void detailOpensTheChatOfTheMessage() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		SmsDatabaseHelper.getInstance(app).insertTodo(1, 2, 11, "把资料发给陈静", "15811112222", System.currentTimeMillis(), 0);
		MaintodoActivity page = Robolectric.buildActivity(MaintodoActivity.class, new Intent(app, MaintodoActivity.class)).setup().get();
		openRow((ListView) page.findViewById(R.id.todo_list), "把资料发给陈静").findViewById(R.id.select_todo_detail).performClick();
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(com.dramelix.threadchat.ChatListActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("15811112222", app.getTalkingTel().phoneNumber);
		assertTrue(page.isFinishing());
	}

	@Test
	public void aTodosReminderIsTurnedOffFromItsRow() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		SmsDatabaseHelper db = SmsDatabaseHelper.getInstance(app);
		long at = System.currentTimeMillis() + 7200000L;
		long id = db.insertTodo(1, 3, 31, "买水果", "+8613700137003", System.currentTimeMillis(), at);
		com.dramelix.todo.TodoReminderHelper.scheduleReminder(app, id, at, "买水果");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		int scheduled = alarms.getScheduledAlarms().size();
		MaintodoActivity page = Robolectric.buildActivity(MaintodoActivity.class, new Intent(app, MaintodoActivity.class)).setup().get();

		openRow((ListView) page.findViewById(R.id.todo_list), "买水果").findViewById(R.id.select_todo_set_alert).performClick();
		android.app.Dialog time = ShadowDialog.getLatestDialog();
		time.findViewById(R.id.notification_switcher).performClick();
		time.findViewById(R.id.date_time_dlg_confirm).performClick();
		assertEquals(0, db.getTodoById(id).notifyTime);
		assertEquals(scheduled - 1, alarms.getScheduledAlarms().size());
	}
}
