package com.dramelix.util;

/**
 * One phone number row of a contact.
 */
public class ContactNumber {
	public int dataId;
	public int rawContactId;
	public int type;
	public String typeLabel;
	public String number;

	/** The text shown beside the number: its type label. */
	public String buildDisplayText() {
		return typeLabel;
	}
}
