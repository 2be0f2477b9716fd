package com.dramelix.os;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.MsgNode;
import com.dramelix.dualsim.DualSimUtil;
import com.dramelix.util.FileLogger;
import com.dramelix.util.SysUtils;

import java.util.ArrayList;

/**
 * Watches the SMS provider and collects recent unread inbox rows that are newer than the service's
 * last seen id or date. It posts message 302 when any row was collected.
 */
public class SmsDbObserver extends ContentObserver {

	private static String TAG = "SmsDbObserver";
	private Context context;
	private Handler handler;
	private MsgService service;
	/**
	 * Read by the handler after message 302. It is refilled only when a query returns rows.
	 */
	public ArrayList nodes = new ArrayList();

	public SmsDbObserver(Context context, Handler handler, MsgService service) {
		super(handler);
		this.handler = handler;
		this.service = service;
		this.context = context;
	}

	private void addNode(Cursor cursor) {
		long date = cursor.getLong(cursor.getColumnIndex("date"));
		// Rows whose date is more than 8 hours (28,800,000 ms) from now, in either direction, are
		// skipped.
		if (Math.abs(System.currentTimeMillis() - date) <= 8 * 60 * 60 * 1000) {
			MsgNode node = new MsgNode();
			node.msgId = cursor.getInt(cursor.getColumnIndex("_id"));
			node.date = cursor.getLong(cursor.getColumnIndex("date"));
			node.threadId = cursor.getInt(cursor.getColumnIndex("thread_id"));
			node.partMode = cursor.getInt(cursor.getColumnIndex("protocol"));
			node.state = cursor.getInt(cursor.getColumnIndex("read"));
			node.flags = cursor.getInt(cursor.getColumnIndex("status"));
			node.type = cursor.getInt(cursor.getColumnIndex("type"));
			node.address = cursor.getString(cursor.getColumnIndex("address"));
			node.address = DrameLixApp.normalizeNumber(node.address);
			node.body = cursor.getString(cursor.getColumnIndex("body"));
			String colName = DualSimUtil.getSimColumnName(this.context);
			// The SIM column is read under the same condition that getQueryColumns uses to add it,
			// so the column index exists.
			if (DualSimUtil.isMultiSimEnabled(context) && colName != null) {
				node.simId = cursor.getInt(cursor.getColumnIndex(colName));
			}
			FileLogger.error(TAG, "addNode id=" + node.msgId + " date="
					+ node.date + " addr=" + node.address + " body="
					+ node.body);
			nodes.add(node);
		}
	}
	
	/**
	 * Appends the SIM column to the ten standard columns when multi-SIM is enabled, giving 11
	 * entries.
	 */
	private String[] getQueryColumns() {
		String[] query = {"_id", "thread_id", "protocol",
				"read", "status", "type", "date", "address", "subject", "body"
			};
		
		String[] newQuery = null;
		String colName = DualSimUtil.getSimColumnName(this.context);
		if (DualSimUtil.isMultiSimEnabled(context) && colName != null) {
			int qlen = query.length;
			newQuery = new String[qlen + 1];
			System.arraycopy(query, 0, newQuery, 0, qlen + 1 - 1);
			newQuery[qlen + 1 - 1] = colName;
		}
		
		if (newQuery != null) {
			return newQuery;
		} else {
			return query;
		}
	}
	
	@Override
	public void onChange(boolean selfChange) {
		
		FileLogger.error(TAG, "onChange maxId=" + this.service.lastMsgId
				+ " maxDate=" + this.service.lastMsgDate);
		// 判断结果未被使用，继续查询
		if (Build.VERSION.SDK_INT > 18 && !SysUtils.isDefaultSmsApp()) {
		}
		Uri uri = Uri.parse("content://sms/inbox");
		String[] query = getQueryColumns();
		
		// Selects unread rows whose id is above lastMsgId or whose date is after lastMsgDate.
		String selectSql = "(read=0 and (_id>" + this.service.lastMsgId
				+ " or date>" + this.service.lastMsgDate + " ) )";
		Cursor cursor = context.getContentResolver().query(uri, query,
				selectSql, null, "date desc");
		if (cursor != null) {
			try {
				FileLogger
						.warn(TAG, "onChange count=" + cursor.getCount());
				// The list is cleared only when rows came back, so an empty result keeps the
				// previous nodes.
				if (cursor.getCount() > 0) {
					nodes.clear();
				}
				while (cursor.moveToNext()) {
					addNode(cursor);
				}
			} catch (Exception e) {
				FileLogger
						.error(TAG, "onChange Break !!!!");
				e.printStackTrace();
			} finally {
				cursor.close();
			}
			if (nodes.size() > 0) {
				handler.sendEmptyMessage(302);
			}
		}
	}

}
