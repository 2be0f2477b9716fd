/*
 * Builds paths under a dramelix folder, on external storage when it is mounted and otherwise in
 * the app's internal files or cache directory, creating missing folders on the way. The path
 * getters log whether their folder already existed, and formatSize renders a byte count as
 * megabytes.
 */
package com.dramelix.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

public class StorageUtils {
	
	/**
	 * 获得sogouchat下的子目录，不存在时创建
	 * @param context
	 * @param subDir 创建得文件夹得名字
	 * @return 当前得文件目录
	 */
	public static File getSubDir(Context context, String subDir) {
		// When storage is not mounted the base is the files directory, not the cache directory
		// used by getCacheRootDir.
		String rootDir = null;
		if (isSdCardMounted()) {
			rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "dramelix" + File.separator  + subDir;
		} else {
			rootDir = context.getFilesDir().getAbsolutePath() + File.separator
					+ "dramelix" + File.separator + subDir;
		}
		File file = new File(rootDir);
		if(!file.exists()){
			// mkdirs also creates the intermediate dramelix directory when it does not exist yet.
			file.mkdirs();
		}
		return file;
	}

	/**
	 * Divides by 1024*1024 and keeps two decimals; 1572864 gives "1.50M" and 0 gives "0.00M".
	 */
	public static String formatSize(int imgLen) {
		DecimalFormat df = new DecimalFormat("#0.00");
		double size = ((double) imgLen) / (1024 * 1024);
		return df.format(size) + "M";
	}
	
	public static String getCacheRootDir(Context context) {
		String rootDir = null;
		if (isSdCardMounted()) {
			rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "dramelix";
		} else {
			rootDir = context.getCacheDir().getAbsolutePath() + File.separator
					+ "dramelix";
		}
		File file = new File(rootDir);
		if(!file.exists())
		{
			// mkdir makes only this last level, enough because the storage root, cache directory
			// or files directory above it already exists.
			file.mkdir();
			FileLogger.error("file", "目录不存在"+"    创建目录    ");
		}else
		{
			FileLogger.error("file", "目录存在");
		}
		return rootDir;
	}
	
	/**
	 * Read-only mounted storage reports a different state, so it counts as not mounted here.
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	public static String getFilesRootDir(Context context) {
		String rootDir = null;
		if (isSdCardMounted()) {
			rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "dramelix";
		} else {
			rootDir = context.getFilesDir().getAbsolutePath() + File.separator
					+ "dramelix";
		}
		File file = new File(rootDir);
		if(!file.exists())
		{
			file.mkdir();
			FileLogger.error("file", "目录不存在"+"    创建目录    ");
		}else
		{
			FileLogger.error("file", "目录存在");
		}
		
		return rootDir;
	}
	
	public static String getUpdateXmlPath(Context context, String fileUrl)
	{
		// The path is update.xml inside the cache root, which getCacheRootDir creates if missing.
		String updatexmlPath = null;
		try {
			String filename = "update.xml";
			updatexmlPath = getCacheRootDir(context) + File.separator + filename;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updatexmlPath;
	}
	
	public static String getImageIconDir(Context context) {
		String IconPath = null;
		if (isSdCardMounted()) {
			IconPath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "dramelix"+ File.separator + "media" + File.separator +"ImageIcon";
		} else {
			IconPath = context.getFilesDir().getAbsolutePath() + File.separator
					+ "dramelix"+ File.separator + "media" + File.separator +"ImageIcon";
		}
		File file = new File(IconPath);
		if(!file.exists())
		{
			// mkdirs, because dramelix, media and ImageIcon may all be absent.
			file.mkdirs();
			FileLogger.error("file", "目录不存在"+"    创建目录    ");
		}else
		{
			FileLogger.error("file", "目录存在");
		}
		
		return IconPath;
	}
	
	public static String getFileNamePath(Context context, String fileUrl) {
		String fileNamePath = null;
		try {
			// Keeps the text after the last slash: "a/b/c.png" gives "c.png", and a name without a
			// slash stays whole because lastIndexOf gives -1. A null fileUrl throws inside the
			// try, so null is returned.
			String filename = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
			fileNamePath = getCacheRootDir(context) + File.separator + filename;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileNamePath;
	}
	
}
