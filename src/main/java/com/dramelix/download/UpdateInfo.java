/*
 * Holds the update URL, display name, logo URL and detail message parsed from updateurl.
 */
package com.dramelix.download;

/**
 * UpdateInfo Encapsulation
 * 
 * 
 * 
 */
public class UpdateInfo {
	public String url;
	public String showName;
	public String logoUrl;
	public String detailMessage;
	final UpdateChecker owner;

	public UpdateInfo(UpdateChecker owner) {
		super();
		this.owner = owner;
	}

}
