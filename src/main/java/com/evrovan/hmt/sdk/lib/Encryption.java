/*
 * Loads the native library HAOMA when the class is first used and declares native transforms; the
 * constructor and every method are private.
 */
package com.evrovan.hmt.sdk.lib;

public class Encryption{

	static {
		System.loadLibrary("HAOMA");
	}

	private Encryption() {}

	private static native byte[] encrypt(byte[] name, int len);

	private static native byte[] encrypt_sms(byte[] name, int len);

	private static native byte[] decrypt(byte[] name, int len);

	private static native byte[] load_zip(byte[] name, int len);

	private static native Object[] load_local_info(byte[] name, int len);

	private static native String name_to_pinyin(String name);
}
