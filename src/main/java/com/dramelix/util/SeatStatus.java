/*
 * Per-seat ticket state: Normal, Returned or Rescheduled, each carrying an int code.
 */
package com.dramelix.util;

public enum SeatStatus {

	Normal(0),
	Returned(1),
	Rescheduled(2);
	
	private final int code;

	private SeatStatus(int code) {
		this.code = code;
	}
}
