package com.dramelix.bean;

/**
 * The latest SMS of a thread, as MsgService.readThreadLastSms reads it.
 */
public class SmsSummary {

	public int id;
	public int threadId;
	public int type;
	public int read;
	public long date;
	public String body;
}
