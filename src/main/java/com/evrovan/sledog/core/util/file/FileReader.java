package com.evrovan.sledog.core.util.file;

import com.evrovan.sledog.core.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Reads a file or stream through readAsInputStream, which subclasses stack (plain, zip, crypto).
 * A null stream, a missing file or a read error gives null, so callers go on with no data.
 */
public abstract class FileReader {

	public abstract InputStream readAsInputStream(InputStream inputStream);

	public byte[] readBytes(InputStream inputStream) {
		if (inputStream == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = readAsInputStream(inputStream);
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			StreamUtil.close(in);
			StreamUtil.close(inputStream);
		}
	}

	public byte[] readBytes(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		try {
			return readBytes(new FileInputStream(path));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String readUTF8String(InputStream inputStream) {
		return toUTF8String(readBytes(inputStream));
	}

	public String readUTF8String(String path) {
		return toUTF8String(readBytes(path));
	}

	private static String toUTF8String(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
