/*
 * Declares an empty public class with no fields or methods.
 */
package com.dramelix.util;

public class PlaceholderClass {

}
