package com.evrovan.sledog.core.util.coding;

import java.io.UnsupportedEncodingException;

/**
 * A byte encoding and its reverse; encodeUTF8ToUTF8 applies it to the UTF-8 bytes of a string and reads the
 * result back as UTF-8.
 */
public abstract class AbstractCoding {

	public abstract byte[] encode(byte[] data);

	public abstract byte[] decode(byte[] data);

	public String encodeUTF8ToUTF8(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] encoded = encode(text.getBytes("UTF-8"));
			return encoded == null ? null : new String(encoded, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
