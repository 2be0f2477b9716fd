package com.dramelix.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.Deflater;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    public static String md5(byte[] data) {
		String result = null;
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			md.update(data);
			result = toHex(md.digest()).toLowerCase();
		} catch (Exception e) {
		}
		return result;
	}
	
    public static byte[] aesEncrypt(byte[] content, String pwd)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] enKey = pwd.getBytes("UTF-8");
		SecretKeySpec skeySpec = new SecretKeySpec(enKey, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] enBytes = cipher.doFinal(content);
		return enBytes;
	}
	
	public static byte[] compress(byte[] data) {
		return deflate(data);
	}

	public static byte[] deflate(byte[] inputData) {
		Deflater deflater = new Deflater();
		deflater.reset();
		deflater.setInput(inputData);
		deflater.finish();
		ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream(
				inputData.length);
		try {
			byte[] buffer = new byte[1024];
			while (!deflater.finished()) {
				int length = deflater.deflate(buffer);
				arrayOutputStream.write(buffer, 0, length);
			}
			inputData = arrayOutputStream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				arrayOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		deflater.end();
		return inputData;
	}

	public static String base64Encode(byte[] data) {
		String result = new String(android.util.Base64.encode(data, android.util.Base64.NO_WRAP));
		return result;
	}

    private static String toHex(byte[] bytes) {
		String result = "";
		for (int i = 0; i < bytes.length; i++) {
			int value = bytes[i] & 0xff;
			String temp = Integer.toHexString(value);
			if (temp.length() == 1) {
				result += "0" + temp;
			} else {
				result += temp;
			}
		}
		return result.toUpperCase();
	}
}
