/*
 * Static byte helpers for hashing, AES encryption, zlib compression and Base64 and hex text. The
 * methods are independent, except that md5 uses toHexString and compress delegates to deflate.
 */
package com.dramelix.util;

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

import android.util.Base64;

public class CryptoUtil {
    
    /**
     * Returns a lowercase 32-character hex MD5 of the data, or null if an exception occurs.
     */
    public static String md5(byte[] data) {
    	try {
	    	MessageDigest md5 = MessageDigest.getInstance("MD5");
	    	md5.update(data);
		    return CryptoUtil.toHexString(md5.digest()).toLowerCase();
    	} catch (Exception e) {
    		return null;
    	}
	}
    
    /**
     * The key string's UTF-8 bytes are the raw AES key, so they must number 16, 24 or 32 or init
     * throws InvalidKeyException. Output is padded to a multiple of 16 bytes, e.g. 20 input bytes
     * give 32.
     */
    public static byte[] aesEncrypt(byte[] data, String aesKey)
    		throws UnsupportedEncodingException, InvalidKeyException, 
    		NoSuchAlgorithmException, BadPaddingException, 
    		IllegalBlockSizeException, NoSuchPaddingException {
		byte[] raw = aesKey.getBytes("UTF-8");
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(data);
    }
    
    public static byte[] compress(byte[] data) {
    	return deflate(data);
    }
    
    /**
     * Compresses with a default Deflater in zlib format, draining 1 KB at a time until finished
     * into a stream sized to the input length. On any exception the original array is returned;
     * end() then frees the Deflater's native memory.
     */
    public static byte[] deflate(byte[] inData) {
    	Deflater df = new Deflater();
        df.reset();
        df.setInput(inData);
        df.finish();
        // On failure the input is returned unchanged
        byte[] result = inData;
        ByteArrayOutputStream bos =  new ByteArrayOutputStream(inData.length);
        try {
	        byte[] buffer = new byte[1024];
	        for (int i = 0; !df.finished();) {
	        	i = df.deflate(buffer);
	        	bos.write(buffer, 0, i);
	        } 
	        result = bos.toByteArray();
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        df.end();
        return result;
    }
    
    /**
     * Returns the data as Base64 text without line wraps.
     */
    public static String decodeToString(byte[] data) {
    	return Base64.encodeToString(data, Base64.NO_WRAP);
    }
    
    /**
     * Writes two hex digits per byte, zero-padded, then uppercases the whole string: 0x0A becomes
     * "0a" and then "0A".
     */
    private static String toHexString(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			result += hex;
		}
		return result.toUpperCase();
	}
}
