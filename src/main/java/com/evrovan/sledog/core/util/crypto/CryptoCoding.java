package com.evrovan.sledog.core.util.crypto;

import com.evrovan.sledog.core.util.coding.AbstractCoding;

/**
 * Writing side of CryptoFileReader: no cipher is defined for it in this tree, so the bytes are
 * kept as they are both ways.
 */
public class CryptoCoding extends AbstractCoding {
	@Override
	public byte[] encode(byte[] data) {
		return data;
	}

	@Override
	public byte[] decode(byte[] data) {
		return data;
	}
}
