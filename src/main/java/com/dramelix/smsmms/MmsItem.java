package com.dramelix.smsmms;

import com.dramelix.bean.TelNode;

/**
 * One message found by a text search (util.SmsSearcher); the main list shows it with the
 * conversation node it belongs to.
 */
public class MmsItem {

	public String name;
	public String address;
	public String content;
	public long date;
	public int type;
	public int threadId;
	public int msgId;
	public TelNode node;

	public MmsItem(String name, String address, String content, long date, int type, int threadId, int msgId) {
		this.name = name;
		this.address = address;
		this.content = content;
		this.date = date;
		this.type = type;
		this.threadId = threadId;
		this.msgId = msgId;
	}
}
