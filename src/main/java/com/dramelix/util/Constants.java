/*
 * A final class with no fields or methods, so it holds nothing.
 */
package com.dramelix.util;

public final class Constants{
}
