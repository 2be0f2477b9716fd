/*
 * Pairs a success flag with an integer code for an outcome.
 */
package com.evrovan.hmt.sdk.result;

public class ResultStatus {

	/**
	 * 是否成功
	 */
	public boolean success;
	
	public int code;

	public ResultStatus(boolean status, int code) {
		this.success = status;
		this.code = code;
	}

}
