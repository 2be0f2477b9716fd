package com.evrovan.sledog.framework.network;

import android.util.Base64;

import com.evrovan.sledog.core.util.coding.AbstractCoding;

/**
 * Coding of request parameters: URL-safe Base64 without padding or line breaks. No cipher is
 * defined for the crypto part in this tree, so none is applied.
 */
public class Base64CryptoCoding extends AbstractCoding {
	@Override
	public byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}

	@Override
	public byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}
}
