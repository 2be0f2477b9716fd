/*
 * Describes one number file and the number range it holds.
 */
package com.evrovan.sledog.framework.telephony.query.local;

public class LocalNumberIndex {
	private String startNumber;
	private String endNumber;
	private String fileName;

	public LocalNumberIndex(String from, String to, String fname) {
		startNumber = from;
		endNumber = to;
		fileName = fname;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Both ends are inclusive and compared as strings, so "0105" falls between "01" and "02".
	 */
	public boolean isNumInFile(String number) {
		if (number.compareTo(startNumber) < 0 || number.compareTo(endNumber) > 0)
			return false;
		return true;
	}
}
