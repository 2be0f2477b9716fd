package com.dramelix.widget;

/**
 * Told by ContactLayout after the recipient chips were laid out again.
 */
public interface ListRefreshListener {
	public void onContactUpdate();
}
