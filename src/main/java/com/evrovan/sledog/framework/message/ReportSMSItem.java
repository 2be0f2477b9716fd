/*
 * SMS record for reporting, which adds row id, thread id and message type.
 */
package com.evrovan.sledog.framework.message;

/**
 * 用来上报的短信实体
 * 
 *
 */
public class ReportSMSItem extends SmsItem {

	private static final long serialVersionUID = 1L;
	public int id = 0;
	public int thread_id = 0;
	public boolean beCheck = false;
	public int msg_type = 0;
	
}
