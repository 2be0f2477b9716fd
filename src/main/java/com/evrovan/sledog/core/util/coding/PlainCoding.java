package com.evrovan.sledog.core.util.coding;

/**
 * No coding: bytes stay as they are.
 */
public class PlainCoding extends AbstractCoding {
	@Override
	public byte[] encode(byte[] data) {
		return data;
	}

	@Override
	public byte[] decode(byte[] data) {
		return data;
	}
}
