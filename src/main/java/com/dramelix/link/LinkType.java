/*
 * Link kinds are bit flags that can be OR-ed into the linkify mask, e.g. 1|2 = 3 selects numbers
 * and web addresses.
 */
package com.dramelix.link;

public enum LinkType {
    None(0), PhoneNumber(1), WebAddr(1 << 1), ShortcutReply(1 << 2);

    private final int value;

    LinkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
