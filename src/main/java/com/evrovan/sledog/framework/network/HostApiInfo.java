package com.evrovan.sledog.framework.network;

/**
 * A server host and the API path called on it.
 */
public class HostApiInfo {
	private final String mHost;
	private final String mAPI;

	public HostApiInfo(String host, String api) {
		mHost = host;
		mAPI = api;
	}

	public String getHost() {
		return mHost;
	}

	public String getAPI() {
		return mAPI;
	}
}
