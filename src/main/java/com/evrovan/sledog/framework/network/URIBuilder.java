package com.evrovan.sledog.framework.network;

import android.text.TextUtils;

import com.evrovan.hmt.sdk.phone.PhoneNumberManager;
import com.evrovan.hmt.sdk.request.RequestParams;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.sys.SysInfo;
import com.evrovan.sledog.core.util.coding.AbstractCoding;

import java.net.URI;
import java.net.URISyntaxException;

public class URIBuilder {	
	
	private String mHost;
	private String mAPI;
	private StringBuilder mParamBuilder;
	private StringBuilder mAdditionalParamBuilder;
	private AbstractCoding mCoding;
	
	public URIBuilder(HostApiInfo hostAPI, AbstractCoding coding) {
		this(hostAPI.getHost(),hostAPI.getAPI(), coding);
	}
	
	public URIBuilder(HostApiInfo hostAPI) {
		this(hostAPI, new Base64CryptoCoding());
	}
	
	public URIBuilder(String host, String api) {
		this(host,api,new Base64CryptoCoding());
	}
	
	public URIBuilder(String host, String api, AbstractCoding coding) {
		mHost = host;
		mAPI = api;
		// The five-argument URI constructor rejects a path without a leading "/" when a host is
		// given, so "api" and "/api" both become "/api". A null api throws here.
		if (!mAPI.startsWith("/")) {
			mAPI = "/" + mAPI;
		}
		mCoding = coding;
		mParamBuilder = new StringBuilder();
		mAdditionalParamBuilder = new StringBuilder();
	}
	
	public static String getHRV() {
		SysInfo si = SledogSystem.getCurrent().getSysInfo();
		return String.format("hid=%s&is=%s&r=%s&dev=%s&appvers=%s", 
				si.getHID(), si.getIMSI(),si.getChannelIDWithOrigin(), si.getPlatform(),si.getFullVersionString());	
	}
	
	public URIBuilder addAdditionalParam(String key, String value) {
		// Additional params go after the encoded "parames" value and are never passed through
		// mCoding. Keys and values are inserted as given.
		mAdditionalParamBuilder.append(String.format("&%s=%s", key,value));
		return this;
	}

	public URIBuilder addParam(String key, String value) {
		mParamBuilder.append(String.format("&%s=%s", key,value));
		return this;
	}
	
	public URIBuilder addRawParams(String params) {
		// Null or empty input adds nothing, so no stray "&" appears.
		if(!TextUtils.isEmpty(params)){
			mParamBuilder.append(String.format("&%s", params));
		}
		return this;
	}
	
	@Override
	public String toString() {
		return toURI().toString();
	}
	
	/**
	 * Returns null if the URI cannot be built. With addParam("a","1"), the text encoded into
	 * "parames" is the prefix followed by "&sdk=1&a=1".
	 */
	public URI toURI() {
		URI uri = null;
		try {
			String hprv = RequestParams.buildQueryString(PhoneNumberManager.getInstance().getContext());
			String params = new StringBuilder(String.valueOf(hprv))
					 .append("&sdk=1")
					 .append(mParamBuilder.toString()).toString();
			String query = String.format("v=%s&parames=%s%s", 
					"1.2", mCoding != null ? mCoding.encodeUTF8ToUTF8(params) : params,
					mAdditionalParamBuilder.toString());
			uri = new URI("http",mHost, mAPI, query, null);
		} catch (URISyntaxException e) {
		}
		return uri;
	}	
}
