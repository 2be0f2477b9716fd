/*
 * Extends the two-field pair with a third untyped public field.
 */
package com.dramelix.util;

public class Triple extends Pair2{
    public Object third;
}
