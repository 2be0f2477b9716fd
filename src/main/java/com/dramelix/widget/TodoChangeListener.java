package com.dramelix.widget;

public interface TodoChangeListener {
	public void onTimeSelected(long timeInMillis);
}
