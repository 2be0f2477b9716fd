package com.evrovan.sledog.core.util.file;

import com.evrovan.sledog.core.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class FileUtil {

	public static boolean createDirs(String dir) {
		File file = new File(dir);
		return file.isDirectory() || file.mkdirs();
	}

	/**
	 * Creates the file and its parent folders; true if it exists afterwards.
	 */
	public static boolean createFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			return true;
		}
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try {
			return file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.isFile() && file.delete();
	}

	/**
	 * Deletes the folder with everything in it.
	 */
	public static boolean deleteFolder(String path) {
		if (path == null) {
			return false;
		}
		return deleteRecursively(new File(path));
	}

	private static boolean deleteRecursively(File file) {
		if (!file.exists()) {
			return false;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		return file.delete();
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	public static byte[] readBytes(String path) {
		return new PlainFileReader().readBytes(path);
	}

	/**
	 * Moves folder from to folder to, replacing what was there.
	 */
	public static boolean renameFolder(String from, String to) {
		File src = new File(from);
		if (!src.isDirectory()) {
			return false;
		}
		File dest = new File(to);
		deleteRecursively(dest);
		return src.renameTo(dest);
	}

	public static boolean writeBytes(String path, byte[] bytes) {
		if (path == null || bytes == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(bytes);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			StreamUtil.close(out);
		}
	}

	public static boolean writeUTF8String(String path, String text) {
		if (text == null) {
			return false;
		}
		try {
			return writeBytes(path, text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return false;
		}
	}
}
