/*
 * Describes one piece of a chunked file upload as strings; ServerRequest appends each value as a
 * query parameter for command 12.
 */
package com.dramelix.server;

public interface FileUploadInfo {
	/**
	 * 文件名
	 */
	public String getFileName();
	/**
	 * 文件大小
	 */
	public String getFileSize();
	/**
	 * 分包总数
	 */
	public String getFileTotal();
	/**
	 * 分包计数
	 */
	public String getFileStart();
	/**
	 * 个分包的最大文件长度
	 */
	public String getFileMaxSize();
}
