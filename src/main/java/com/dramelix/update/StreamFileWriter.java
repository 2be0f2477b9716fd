/*
 * Copies an InputStream into a file named by a directory plus a file name, creating the directory
 * first; saveStream returns whether the copy finished without an exception.
 */
package com.dramelix.update;

import com.dramelix.util.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 将Stream类型的数据写入本地文件
 * 
 */
public class StreamFileWriter {
	
	private static boolean initialized = false;
	
	/**
	 * A single static buffer reused by every writeStream call.
	 */
	protected static byte[] buffer = new byte[8192];
	
	private static void writeStream(InputStream is, String fullFilename) throws IOException {
		FileOutputStream st = new FileOutputStream(fullFilename);
		BufferedOutputStream out = new BufferedOutputStream(st, 8192);
		try {
		
		while (true) {
			int count = is.read(buffer, 0, 8192);
			// A read of 0 or -1 ends the copy.
			if (count <= 0) {
				break;
			}
			out.write(buffer, 0, count);
		}
		out.flush();
		} finally {
		// Closing in finally releases the file even when a read or write throws; the input stream
		// is left open for the caller.
		IoUtils.close(out);
		IoUtils.close(st);
		}
	}
	
	public static boolean saveStream(InputStream stream, String filePath, String fileName) {
		boolean saved = false;
		if (stream == null || filePath == null || filePath.equals("") || fileName == null || fileName.equals("")) {
			return saved;
		}
		
		try {
			prepareDirectory(filePath);
			
			// The parts are joined with no separator, so filePath must end with one, e.g. /a/b/
			// plus c.xml.
			String fullFilename = filePath + fileName;
			writeStream(stream, fullFilename);
			saved = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return saved;
	}
	
	private static boolean prepareDirectory(String filePath) {
		boolean prepared = false;
		File file = new File(filePath);
		if (file.exists()) {
			// A plain file at the directory path is deleted and replaced by a directory.
			if (!file.isDirectory()) {
				file.delete();
				file.mkdirs();
			}
		} else{
			if(!file.exists()){
				file.mkdirs();
			}
			prepared = true;
		}
		
		return prepared;
	}
}
