package com.dramelix.util;

/**
 * A ValueHolder holds a reference to a value that could be changed
 * remotely. It could be useful for an inner class to modify the value.
 */
public class BooleanHolder {

    /**
     * The value held by this holder.
     */
    public boolean value;

    /**
     * The field is public and is read and written directly.
     */
    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
