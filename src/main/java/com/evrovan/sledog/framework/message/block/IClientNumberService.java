/*
 * Client-list queries: white or black membership and client name by number.
 */
package com.evrovan.sledog.framework.message.block;

public interface IClientNumberService {
	/**是否是白名单号码 0*/
	boolean isWhiteNumber(String num);
	
	public String getClientName(String num);
	
	/**是否是黑名单号码*/
	public boolean isBlackNumber(String phone);
}
