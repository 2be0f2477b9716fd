/*
 * Holds the download url, size and version read by DataUpdater.parseUpdateInfo; these stay unset
 * when the reply's status is not 0.
 */
package com.dramelix.server;

public class UpdateInfo {
	String url;
	long size;
	long version;
	final DataUpdater owner;
	
	public UpdateInfo(DataUpdater owner)
	{
		this.owner = owner;
	}
	
	public String getUrl()
	{
	    return url;
	}

	public long getSize()
	{
	    return size;
	}

	public long getVersion()
	{
	    return version;
	}

}
