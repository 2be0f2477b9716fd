/*
 * Holds the quick-reply words, split on tabs, and the id byte that follows them.
 */
package com.dramelix.util;

public final class QuickTypeResult {
	public String[] words;
	public int id;
}
