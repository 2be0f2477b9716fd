/*
 * Supplies the file values that appendQuery writes into the voice request URL.
 */
package com.dramelix.download;

public interface UploadParams {
	public String getFileName();

	public String getFileSize();

	public String getFileTotal();

	public String getFileStart();

	public String getFileMaxSize();
}
