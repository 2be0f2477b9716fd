package com.dramelix.bean;

/**
 * One row of the SpamFilter table (blocked address).
 */
public class SpamEntry {

	public int type;
	public String address;
	public long date;
}
