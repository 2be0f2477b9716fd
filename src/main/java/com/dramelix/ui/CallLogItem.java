/*
 * Display texts for one call-log row, plus a colour resource id and the adapter that created the
 * item.
 */
package com.dramelix.ui;

public final class CallLogItem {
	public String type;
	public String duration;
	public String date;
	public int color;

	final CallLogAdapter adapter;

	public CallLogItem(CallLogAdapter adapter) {
		this.adapter = adapter;
	}
}
