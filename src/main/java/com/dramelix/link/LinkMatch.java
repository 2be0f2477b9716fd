/*
 * One link found in text: type, [start, end) range, optional prefix, text and reply number.
 */
package com.dramelix.link;

public class LinkMatch {
    public LinkType type;

    public boolean hasPrefix = false;
    public String prefix;
    public String text;

    public String number;

    public int start;
    public int end;
}
