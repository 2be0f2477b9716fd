/*
 * Carries a progress count and a total for ProgressListener callbacks, together with an HttpSender
 * owner; both numbers are 0 until set.
 */
package com.dramelix.server;

import java.util.EventObject;

public class ProgressEvent extends EventObject{
	private int progress;
	
	private int total;
	
	final HttpSender owner;

	public ProgressEvent(HttpSender owner, Object source) {
		super(source);
		this.owner = owner;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
