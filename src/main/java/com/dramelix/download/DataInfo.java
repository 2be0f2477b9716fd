/*
 * Holds the size, version and download URL that DataFetcher.parseResponse reads from the server
 * reply; the fields stay 0 or null when the reply's status is not 0.
 */
package com.dramelix.download;

public class DataInfo {

	long size;

	long version;

	String url;

	final DataFetcher owner;

	public DataInfo(DataFetcher fetcher) {
		owner = fetcher;
	}

	public String getUrl() {
		return url;
	}

	public long getSize() {
		return size;
	}

	public long getVersion() {
		return version;
	}
}
