/*
 * Lists the call-log entries for one contact's number. loadCallLogs queries the system call log
 * for numbers ending in the contact's digits, newest first. Each row becomes a CallLogItem with a
 * type label, a duration text and a formatted date, kept in items. getView renders each item with
 * a layout chosen by mode. Mode 0 binds the adapter to a CreateContactDetailActivity and keeps at
 * most two entries; mode 1 binds it to a CreateContactDetailCallLogActivity and keeps all entries.
 */
package com.dramelix.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;

import java.util.ArrayList;

public class CallLogAdapter extends BaseAdapter {

	/**
	 * CallLogItem objects from the last load, in query order (newest first). The list is cleared
	 * at the start of each load.
	 */
	public ArrayList items = new ArrayList();

	private LayoutInflater inflater;
	private int mode = 0;
	private CreateContactDetailActivity activity = null;

	private TelNode contact = null;

	private CreateContactDetailCallLogActivity detailActivity = null;

	/**
	 * True when the query returned more than two rows, counted before the mode-0 cut.
	 */
	public boolean hasMoreRecords = false;

	public CallLogAdapter(Context context, DrameLixApp app, int mode,
			TelNode contact) {
		inflater = LayoutInflater.from(context);
		this.mode = mode;
		// The context is cast to the activity type the mode expects, so a mismatched context
		// throws ClassCastException here.
		if (this.mode == 0) {
			activity = (CreateContactDetailActivity) context;
		} else if (this.mode == 1) {
			detailActivity = (CreateContactDetailCallLogActivity) context;
		}
		this.contact = contact;
	}

	public void loadCallLogs() {
		items.clear();

		String number = "";

		// Removes "+86" and prefixes '%', so "+86123" becomes "%123". That pattern matches any
		// stored number ending in 123, with or without a prefix.
		String numberPattern = "%" + contact.address.replace("+86", "");
		number = "number LIKE ?";

		ContentResolver conResolver = null;

		if (mode == 0) {
			conResolver = activity
					.getContentResolver();
		} else if (mode == 1) {
			conResolver = detailActivity
					.getContentResolver();
		}
		// For a mode other than 0 or 1 there is no resolver, so the list stays empty.
		if (conResolver != null) {
			Cursor c = conResolver.query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls.NUMBER,
							CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE,
							CallLog.Calls.DATE, CallLog.Calls.DURATION },
					number, new String[] { numberPattern }, "date desc");

			if (c == null) {

			} else {
				if (c.getCount() > 2) {
					hasMoreRecords = true;
				} else {
					hasMoreRecords = false;
				}

				int count = c.getCount();

				int nCount = 0;
				for (int i = 0; i < count; i++) {
					c.moveToPosition(i);
					CallLogItem item = new CallLogItem(this);
					// Column indexes follow the projection order: 2 is TYPE, 3 is DATE and 4 is
					// DURATION.
					int type = c.getInt(2);
					long duration = 0;

					switch (type) {
					case CallLog.Calls.INCOMING_TYPE:
						item.type = "呼入电话";
						item.color = R.color.main_item_name_font_color;
						break;
					case CallLog.Calls.OUTGOING_TYPE:
						item.type = "呼出电话";
						item.color = R.color.main_item_name_font_color;
						break;
					case CallLog.Calls.MISSED_TYPE:
						item.type = "未接电话";
						item.color = R.color.main_item_name_font_color;
						break;
					// Any type other than incoming, outgoing or missed gets the missed label and
					// leaves color at 0.
					default:
						item.type = "未接电话";
						break;
					}

					// Negative durations are clamped to zero. Under 60 seconds the text shows
					// seconds; otherwise it shows whole minutes rounded down, so 125 seconds gives
					// "2分钟".
					duration = c.getLong(4);
					if (duration < 0) {
						duration = 0;
					}
					if (duration < 60) {
						item.duration = duration + "秒钟";
					} else {
						item.duration = (duration / 60) + "分钟";
					}

					Time time = new Time();
					time.set(c.getLong(3));
					// Formats the millisecond timestamp as month-day hour:minute.
					item.date = time.format("%m-%d %H:%M");

					if (item.type != "") {
						items.add(item);
						nCount++;
					}

					// the short list shows at most two records
					if (mode == 0) {
						if (nCount > 1) {
							break;
						}
					}
				}
				// The cursor is closed after the loop, whether it ended normally or by the mode-0
				// break.
				c.close();
			}
		}
	}

	public ArrayList getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return getItems().size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = null;
		// Each call inflates a new row. Mode 0 uses the short layout; every other mode uses the
		// detail layout.
		CallLogItem item = (CallLogItem) items.get(position);

		if (items.size() > 0) {
			if (mode == 0) {
				v = inflater.inflate(R.layout.create_calllog_short_item, null);
			} else if (mode == 1) {
				v = inflater.inflate(R.layout.create_call_log_detail_item,
						null);
			} else {
				v = inflater.inflate(R.layout.create_call_log_detail_item,
						null);
			}

			TextView type;
			TextView duration;
			TextView date;

			type = (TextView) v
					.findViewById(R.id.cre_msg_sel_per_call_log_detail_item_type);
			duration = (TextView) v
					.findViewById(R.id.cre_msg_sel_per_call_log_detail_item_duration);
			date = (TextView) v
					.findViewById(R.id.cre_msg_sel_per_call_log_detail_item_date);

			type.setText(item.type);
			duration.setText(item.duration);
			date.setText(item.date);
		} else {
			v = convertView;
		}

		return v;
	}

	@Override
	public boolean isEnabled(int position) {
		// Positions outside the item list are reported as disabled without consulting the base
		// class.
		return position >= 0 && position < getItems().size() ? super
				.isEnabled(position) : false;
	}
}
