/*
 * Declares a final class with no members, so instances carry no state.
 */
package com.dramelix.util;

public final class EmptyHolder {
}
