/*
 * Holds one correction: character position, length, source text and replacement.
 */
package com.dramelix.util;

public final class CorrectItem {
	public int pos;
	public int len;
	public String source;
	public String corrected;
}
