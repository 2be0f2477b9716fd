package com.dramelix.util;

/**
 * An empty public class with no members.
 */
public class UnusedPlaceholder {
}
