/*
 * Holds the CreateCallLogActivity passed in at construction and does nothing else.
 */
package com.dramelix.ui;

public final class CallLogActivityRef {

	final CreateCallLogActivity activity;

	public CallLogActivityRef(CreateCallLogActivity activity) {
		this.activity = activity;
	}
}
