package com.evrovan.sledog.core.util.file;

import java.io.File;

public class Path {
	/**
	 * Joins a folder and a name with one separator: ("a", "b") and ("a/", "b") both give "a/b".
	 */
	public static String appendedString(String dir, String name) {
		if (dir == null || dir.length() == 0) {
			return name;
		}
		if (dir.endsWith(File.separator)) {
			return dir + name;
		}
		return dir + File.separator + name;
	}
}
