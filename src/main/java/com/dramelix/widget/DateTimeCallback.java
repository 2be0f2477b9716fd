package com.dramelix.widget;

public interface DateTimeCallback {
	public void onTimeSet(long timeInMillis);
	public void onCancel();
}
