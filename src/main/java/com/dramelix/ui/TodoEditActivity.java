package com.dramelix.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.todo.TodoItem;
import com.dramelix.todo.TodoReminderHelper;
import com.dramelix.util.ChatTimeFormatter;
import com.dramelix.widget.ConfirmDialog;
import com.dramelix.widget.TodoChangeListener;

/**
 * Writes a new todo of the user's own, with an optional reminder time. Leaving with unsaved text
 * asks first.
 */
public class TodoEditActivity extends FragmentActivity implements TodoChangeListener {
	long selectedTime;
	private EditText bodyEdit;
	private TextView timeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.todo_edit);
		bodyEdit = (EditText) findViewById(R.id.todo_edit_body);
		timeText = (TextView) findViewById(R.id.todo_edit_time);
		findViewById(R.id.todo_edit_time_layout).setOnClickListener(new TodoPickListener(this));
		findViewById(R.id.todo_edit_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitWithConfirm();
			}
		});
		findViewById(R.id.todo_edit_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	public void onTimeSelected(long time) {
		selectedTime = time;
		if (time > 0) {
			timeText.setText(ChatTimeFormatter.formatFullTime(time));
		} else {
			timeText.setText(R.string.todo_edit_no_alert);
		}
	}

	private void save() {
		String body = bodyEdit.getText().toString().trim();
		if (body.length() == 0) {
			Toast.makeText(this, "待办内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		long now = System.currentTimeMillis();
		TodoItem item = new TodoItem();
		item.type = TodoItem.TYPE_SELF;
		item.body = body;
		item.time = now;
		item.notifyTime = selectedTime;
		item.id = SmsDatabaseHelper.getInstance(this).insertTodo(item.type, 0, 0,
				body, null, now, selectedTime);
		if (selectedTime > 0) {
			TodoReminderHelper.scheduleReminder(this, item.id, selectedTime, body);
		}
		TodoItem.newItem = item;
		finish();
	}

	private void exitWithConfirm() {
		if (bodyEdit.getText().toString().trim().length() == 0) {
			finish();
			return;
		}
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.show(getSupportFragmentManager(), new TodoConfirmListener(this, dialog),
				"放弃编辑的待办？");
	}

	/**
	 * The user confirmed leaving without saving.
	 */
	void onConfirmed() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitWithConfirm();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
