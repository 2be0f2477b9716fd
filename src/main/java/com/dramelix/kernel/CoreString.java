/*
 * Computes MD5 digests of a file's contents or of a string and renders them as lowercase
 * hexadecimal text. Both getMD5 methods feed bytes into a MessageDigest and pass the 16-byte
 * digest to bufferToHex. That method writes two characters per byte through appendHexPair, giving
 * a 32-character result.
 */
package com.dramelix.kernel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CoreString {
	protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7',
											'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	private static int BUFF_SIZE = 1024;

	private static void appendHexPair(byte bt, StringBuffer Buffer) {
		// Masking before the shift drops sign extension, so a negative byte such as 0xA3 yields
		// nibbles 10 and 3 and appends "a3".
		char firstoff= (char) ((bt & 0xF0) >> 4);
		char nextValue = (char) (bt & 0x0F);
		Buffer.append(hexDigits[firstoff]);
		Buffer.append(hexDigits[nextValue]);
	}

	private static String bufferToHex(byte Buffer[]) {
		return bufferToHex(Buffer, 0, Buffer.length);
	}

	// 将文件数据转换成为16进制字符串
	private static String bufferToHex(byte bytes[], int m, int n) {
		// Capacity is two characters per byte; the loop converts n bytes starting at offset m.
		StringBuffer Buffer = new StringBuffer(2 * n);

		int k = m + n;

		for (int l = m; l < k; l++) {
			appendHexPair(bytes[l], Buffer);
		}

		return Buffer.toString();
	}

	// 返回文件的md5校验码
	public static String getMD5(File file) throws IOException,
									NoSuchAlgorithmException {
		// 创建 messageDigest 实例
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		// 获得输入流
		InputStream IPutStream = new FileInputStream(file);

		int n;

		// 分配缓冲
		byte[] buffer = new byte[BUFF_SIZE];

		// 读取输入流的实际字节数
		try {
			// Reads in 1024-byte chunks and stops once read returns 0 or -1; the finally block
			// closes the stream even when reading throws.
			while ((n = IPutStream.read(buffer)) > 0) {
				messageDigest.update(buffer, 0, n);
			}
		} finally {
			// 关闭输入流
			IPutStream.close();
		}

		// 把计算得到的字节数组被转换成为16进制字符串
		String str = bufferToHex(messageDigest.digest());

		return str;
	}

	public static String getMD5(String s) throws NoSuchAlgorithmException {

		MessageDigest messageDigest;
		messageDigest = MessageDigest.getInstance("MD5");
		// getBytes uses the platform default charset, so the digest of non-ASCII text depends on
		// that charset.
		messageDigest.update(s.getBytes());
		return bufferToHex(messageDigest.digest());
	}
}
