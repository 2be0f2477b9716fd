/*
 * Collects the content provider URIs and column-name arrays used to query SMS, MMS, conversation
 * and contact data.
 */
package com.dramelix.os;

import android.net.Uri;

public interface SmsConstants {

	// 短信provider
	public static final Uri SMS_URI = Uri.parse("content://sms/");
	public static final Uri MMS_SMS_ADDRESSES_URI = Uri
			.parse("content://mms-sms/canonical-addresses");
	
	
	public static final Uri CONVERSATIONS_URI = Uri
			.parse("content://mms-sms/conversations");

	/**
	 * Built from CONVERSATIONS_URI with the query parameter simple=true appended.
	 */
	public static final Uri SIMPLE_CONVERSATIONS_URI = CONVERSATIONS_URI
			.buildUpon().appendQueryParameter("simple", "true").build();
	/**
	 * A query returns its cursor columns in this array order, so any code that reads columns by
	 * index depends on this order.
	 */
	public static final String[] SMS_PROJECTION = new String[] { "_id",
			"thread_id", "address", "date", "read", "type", "body" };
	public static final String[] SIM_SLOT_COLUMNS = new String[] { "sim_slot",
			"sub_id", "phone_id", "sim_id" };
	public static final String[] IMSI_COLUMNS = new String[] { "sms_imsi_data" };
	
	public static final String[] CONTACT_PROJECTION = new String[] {
			"contact_id", "raw_contact_id", "photo_id", "display_name",
			"data1", "times_contacted", "last_time_contacted", "data2",
			"sort_key", "data3", "version" };
	
	public final static String[] SMS_SYNC_COLUMNS = new String[] {
        "thread_id",
        "read",
        "status",
        "type",
        "date",
        "address",
        "body",
	};
	
		public static final String[] MMS_PROJECTION = new String[] {
		    "_id",
		    "ct",
		    "chset",
		    "cl",
		    "text",
		};

}
