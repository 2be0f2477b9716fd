package com.dramelix.todo;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.dramelix.R;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.ui.MaintodoActivity;

/**
 * Schedules and cancels todo reminders with AlarmManager. When a reminder fires, ReminderReceiver
 * shows a notification with the todo's text that opens the todo list, and clears the todo's
 * reminder time.
 */
public class TodoReminderHelper {
	static final String ACTION_REMIND = "com.dramelix.todo.REMIND";

	private static PendingIntent buildIntent(Context context, long id, String body) {
		Intent intent = new Intent(context, ReminderReceiver.class);
		intent.setAction(ACTION_REMIND);
		intent.putExtra("todo_id", id);
		intent.putExtra("todo_body", body);
		return PendingIntent.getBroadcast(context, (int) id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public static void scheduleReminder(Context context, long id, long time, String body) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, time, buildIntent(context, id, body));
	}

	public static void cancelReminder(Context context, long id) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(buildIntent(context, id, null));
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel("todo", (int) id);
	}

	/**
	 * Shows a fired reminder.
	 */
	public static class ReminderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long id = intent.getLongExtra("todo_id", -1);
			if (id < 0) {
				return;
			}
			String body = intent.getStringExtra("todo_body");
			SmsDatabaseHelper.getInstance(context).updateTodoNotifyTime(id, 0L);
			TodoItem.notifyUpdate = new Pair<Long, Long>(id, 0L);

			Intent open = new Intent(context, MaintodoActivity.class);
			open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent content = PendingIntent.getActivity(context, (int) id, open,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle("待办提醒")
					.setContentText(body)
					.setContentIntent(content)
					.setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_ALL)
					.getNotification();
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify("todo", (int) id, notification);
		}
	}
}
