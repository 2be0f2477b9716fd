package com.evrovan.sledog.core.util.coding;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * The "zip" layer of the data files: gzip.
 */
public class ZipCoding {
	/**
	 * Null when the stream is not gzip data.
	 */
	public InputStream getUnzippedInputStream(InputStream inputStream) {
		try {
			return new GZIPInputStream(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
