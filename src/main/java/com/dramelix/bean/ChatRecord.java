package com.dramelix.bean;

/**
 * One intercepted message, a row of the spammsg table.
 */
public class ChatRecord {

	public int type;
	public int read;
	public long date;
	public String address;
	public String body;
	public int simId;
}
