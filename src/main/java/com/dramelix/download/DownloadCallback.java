package com.dramelix.download;

/**
 * 下载文件版本回调. 
 */
public interface DownloadCallback {
	
	/**
	 * 回调函数.
	 * 
	 * @param downloadUrl 下载文件地址
	 * @param version 文件版本
	 * @param date 文件版本生成时间
	 */
	public void onUpdateAvailable(String downloadUrl, String version,
			long date);
}
