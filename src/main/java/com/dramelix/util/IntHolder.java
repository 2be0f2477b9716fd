package com.dramelix.util;

/**
 * A ValueHolder holds a reference to a value that could be changed
 * remotely. It could be useful for an inner class to modify the value.
 */
public class IntHolder {

    /**
     * The value held by this holder.
     */
    public int value;

    /**
     * The field is public and is read and written directly.
     */
    public IntHolder(int value) {
        this.value = value;
    }
}
