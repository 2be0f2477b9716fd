package com.dramelix.bean;

import android.content.ContentValues;

/**
 * One conversation as MsgService reads it from the threads provider; saved in the threadinfo table.
 */
public class ThreadInfo {

	public int threadId;
	public String address;
	public long date;
	public int msgCount;
	public int unreadCount;
	public String snippet;
	public int snippetCs;
	public int read;
	public int hasAttachment;
	public int type;
	public int errorCount;
	public int replied;
	public int draftId;
	public int lastType;

	public static ContentValues toContentValues(ThreadInfo info) {
		ContentValues values = new ContentValues();
		values.put("thread_id", info.threadId);
		values.put("msgcnt", info.msgCount);
		values.put("unmsgcnt", info.unreadCount);
		values.put("snippet_cs", info.snippetCs);
		values.put("read", info.read);
		values.put("attach", info.hasAttachment);
		values.put("error", info.errorCount);
		values.put("is_group", info.type);
		values.put("sms_draft", info.draftId);
		values.put("msg_box", info.lastType);
		values.put("replyed", info.replied);
		values.put("date", info.date);
		values.put("snippet", info.snippet);
		values.put("address", info.address);
		return values;
	}
}
