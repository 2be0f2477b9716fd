/*
 * Starts background threads that ask a server for data-file metadata and download the data file,
 * and turns the JSON metadata reply into a DataInfo. fetchInfo runs an InfoRequestTask, which
 * calls parseResponse and posts the result to the Handler given at construction, while
 * downloadDataFile runs a DataFileDownloader. readAll is a static helper that drains a stream into
 * a byte array.
 */
package com.dramelix.download;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DataFetcher {

	private String dataRoot = "/data/data/";

	/**
	 * Receives the messages InfoRequestTask posts; the no-argument constructor leaves it null.
	 */
	Handler handler;
	
	
	public DataFetcher() {}

	public DataFetcher(Handler handler) {
		this.handler = handler;
	}

	public void fetchInfo(String url, String type) {
		Thread fetchThread = new Thread(new InfoRequestTask(this, type));
		fetchThread.start();
	}

	public void downloadDataFile(String url, Long version, String appVersion, String type) {
		Thread downloadThread = new Thread(new DataFileDownloader(this, url, type, version));
		downloadThread.start();
	}

	/**
	 * Reads to end of stream in 1 KB chunks and closes the stream; on a read error it returns an
	 * empty array rather than the partial data.
	 */
	public static byte[] readAll(InputStream is) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			is.close();
			baos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				is.close();
			} catch (IOException ignored) {
			}
			return new byte[0];
		}
		return baos.toByteArray();
	}

	/**
	 * Fields stay 0 or null unless the top-level status is 0. The inner data value is itself a
	 * JSON string and is parsed a second time. A malformed outer body throws, while a missing
	 * inner key is only logged, and fields set before that key keep their values.
	 */
	protected DataInfo parseResponse(InputStream is) throws JSONException {
		DataInfo info = new DataInfo(this);
		byte[] data = readAll(is);
		String content = new String(data);
		JSONObject infoJson = new JSONObject(content);
		try {
			int status = infoJson.getInt("status");
			if (status == 0) {
				String dataContent = infoJson.getString("data");
				JSONObject dataJson = new JSONObject(dataContent);
				long size = dataJson.getLong("size");
				info.size = size;
				long version = dataJson.getLong("version");
				info.version = version;
				String url = dataJson.getString("url");
				info.url = url;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
