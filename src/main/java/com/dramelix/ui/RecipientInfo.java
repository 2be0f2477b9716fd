/*
 * Holds a name, a number, an int type and the CreateActivity it belongs to; it has no behaviour.
 */
package com.dramelix.ui;

public final class RecipientInfo {

	public String name;
	public String number;
	public int type;

	final CreateActivity activity;

	public RecipientInfo(CreateActivity activity) {
		this.activity = activity;
	}
}
