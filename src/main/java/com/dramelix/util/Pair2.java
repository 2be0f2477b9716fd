/*
 * Mutable pair of two untyped public fields, both starting as null.
 */
package com.dramelix.util;

public class Pair2 {
    public Object first;
    public Object second;
}
