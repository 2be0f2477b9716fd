/*
 * Constants for the update code: JSON field names in a server file description read by
 * UpdateWorker, timing and buffer sizes, and file names.
 */
package com.evrovan.sledog.framework.update;

public class UpdateConstant {
	public static final String MD5 = "md5";
	public static final String DATE = "date";
	public static final String FILENAME = "file";		//文件名
	public static final String DOENLAOD_URL = "url";	//下载链接
	public static final String VERSION = "version";		//版本号
	public static final String FILE_SIZE = "size";		//文件大小
	/**
	 * 1000*60*60*24 = 86,400,000 milliseconds, one day; the product fits in an int before widening
	 * to long.
	 */
	public static final long   UPDATE_INTER = 1000*60*60*24;//24小时=1000*60*60*24
	/**
	 * 1000*60 = 60,000 milliseconds, one minute.
	 */
	public static final long   UPDATE_INTER_TEST = 1000*60; 
	public static final String FIRSTVERSION = "";  		//初始版本号
	/**
	 * Chunk size in bytes for each read in UpdateWorker.download.
	 */
	public static final int    BUFFSIZE = 1024;  
	/**
	 * Used as the connect timeout in milliseconds, so 30 seconds.
	 */
	public static final int    TIME_OUT = 30000;
	
	public static final String UPDATE_TIME_STRING = "lUpdateTime";
	public static final String INCREAMENT_NUMBER = "increament";
	public static final String INCREAMENT_NUMBER_BACK = "increament.back";
	public static final String INCREAMENT_NUMBER_TEMP = "increament.tmp";
	public static final String COMMONUMBER_FILE = "OfficialTel.gz";
	public static final String COMMONUMBER_BACKUP = "OfficialTelback.gz";
	public static final String COMMONUMBER_TEMP = "OfficialTelTemp.gz";
	public static final String REGEX_FILE = "Regex.gz";
	public static final String REGEX_BACKUP = "Regexback.gz";
	public static final String REGEX_TEMP = "RegexTemp.gz";
	public static final String CLIENTNUM_FILE = "clientNum.gz";
	public static final String CLIENTNUM_BACKUP = "clientNumback.gz";
	public static final String CLIENTNUM_TEMP = "clientNumTemp.gz";
	/**
	 * Number of bytes taken from each end of a downloaded file when UpdateWorker.isIntegrity
	 * builds the input it hashes.
	 */
	public static final int MD5LENGTH = 64;
	public static final String NUMBERINFO = "kNumberInfo";
	public static final String NUMBERINFODEF = "kNumberInfoDef";
	public static final String NumberInfo_FILE = "numberInfo.zip";
}
