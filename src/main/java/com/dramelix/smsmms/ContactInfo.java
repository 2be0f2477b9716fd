package com.dramelix.smsmms;

/**
 * A contact as ContactsManager keeps it (by id and by number); SmsSearcher shows its name.
 */
public class ContactInfo {

	public String name;
}
