/*
 * Adds a third public untyped slot beside the inherited first and second.
 */
package com.dramelix.util;

public class ObjectTriple extends ObjectPair
{
	public Object extra;
}
