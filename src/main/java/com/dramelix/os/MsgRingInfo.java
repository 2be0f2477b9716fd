package com.dramelix.os;

/**
 * The saved message ring (newest row of the msgring table); hasRing is false when none was saved.
 */
public class MsgRingInfo {

	public boolean hasRing;
	public int ringType;
	public int storageType;
	public String ringUri;
	public String ringName;
}
