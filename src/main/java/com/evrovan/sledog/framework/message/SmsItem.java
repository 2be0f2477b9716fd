/*
 * SMS record that extends the base item with date, type, read state, body, contact flag and
 * region.
 */
package com.evrovan.sledog.framework.message;

public class SmsItem extends BaseCallSmsItem {
	
	private static final long serialVersionUID = -6551285213593763996L;
	public long date;
	public String type;
	public int read;
	public String body;
	public boolean beInContact;
	public String region;

}
