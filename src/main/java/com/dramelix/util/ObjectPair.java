/*
 * Holds two public untyped slots, which readers must cast back themselves.
 */
package com.dramelix.util;

public class ObjectPair
{
	public Object first, second;
}
