/*
 * Builds the query string sent with requests from device and app details and keeps it in a static
 * cache, so later calls return the same string whatever Context they pass.
 */
package com.evrovan.hmt.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.hmt.sdk.util.DeviceInfo;

public class RequestParams {

	private static boolean initialized = false;

	private static String cachedParams = null;

	/**
	 * 构建请求参数，包括hid、is、r、dev、appvers，结果会被缓存
	 */
	public static String buildQueryString(Context aContext) {
		String ret = "";
		// Example: a first call with no subscriber id gives
		// "hid=<id>&r=10746&dev=android&appvers=<version>". The cache is reused only once it holds
		// a non-empty string.
		if (TextUtils.isEmpty(cachedParams)) {
			StringBuffer sb = new StringBuffer();
			sb.append("hid=").append(DeviceInfo.getInstance().getDeviceId2(aContext));
			
			String subscriberId = DeviceInfo.getInstance().getSubscriberId2(aContext);
			if(!TextUtils.isEmpty(subscriberId)){
				sb.append("&is=").append(subscriberId);
			}
			
			sb.append("&r=").append(DeviceInfo.getInstance().getAppId(aContext));
			sb.append("&dev=").append("android");
			sb.append("&appvers=").append(DeviceInfo.getInstance().getAppVersion(aContext));
			cachedParams = sb.toString();
			ret = cachedParams;
		}else {
			ret = cachedParams;
		}
		return ret;
	}
	
}
