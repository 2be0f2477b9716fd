/*
 * Holds suggested reply words, split from tab-separated text, and a response id.
 */
package com.dramelix.util;

public final class QuickRespond {
	public String[] words;
	public int id;
}
