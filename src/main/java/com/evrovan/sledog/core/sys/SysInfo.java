package com.evrovan.sledog.core.sys;

/**
 * Device and app identity sent with network requests.
 */
public interface SysInfo {
	String getHID();

	String getIMSI();

	String getChannelIDWithOrigin();

	String getPlatform();

	String getFullVersionString();
}
