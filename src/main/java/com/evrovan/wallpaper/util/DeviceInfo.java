package com.evrovan.wallpaper.util;

/**
 * The device values that CommonUtils.getParams appends to each wallpaper server request.
 */
public class DeviceInfo {

	/** The network type last seen ("wifi", "mobile" or "none"). */
	public static String networkType = "";
}
