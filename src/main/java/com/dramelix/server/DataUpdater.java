/*
 * Starts background version checks and data downloads, and holds the Handler that those tasks post
 * their results to. startCheck runs a CheckVersionTask, which calls parseUpdateInfo on the
 * server's reply. The resulting UpdateInfo carries a url and version that match startDownload's
 * parameters, and startDownload runs a DataDownloadTask. Each call starts a new thread, with no
 * queueing.
 */
package com.dramelix.server;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUpdater {
	Handler handler;
	
	private String dataPathPrefix = "/data/data/";
	public DataUpdater()
	{
	}
	
	public DataUpdater(Handler mHandler)
	{
		handler = mHandler;
	}
	
	/**
	 * Reads to end of stream and closes it; on an IOException it returns an empty array rather
	 * than partial data.
	 */
	public static byte[] readAll(InputStream is) 
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = is.read(buffer)) != -1)
			{
				os.write(buffer, 0, len);
			}
			is.close();
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				is.close();
			} catch (IOException ignored) {
			}
			return new byte[0];
		}
		
		return os.toByteArray();
	}
	
	protected UpdateInfo parseUpdateInfo(InputStream is) throws JSONException
	{
		UpdateInfo info = new UpdateInfo(this);
		byte[] bytes = readAll(is);
		// Decoded with the platform default charset.
		String s = new String(bytes);
		
		// A body that is not a JSON object throws JSONException to the caller.
		JSONObject mainObject = new JSONObject(s);
		try {
			// Fields keep null or 0 unless status is 0; errors inside are only printed, and the
			// partly filled info is returned.
			if (mainObject.getInt("status") == 0) { 
				String data = mainObject.getString("data");
				JSONObject dataObject = new JSONObject(data);
				info.size = dataObject.getLong("size");
				info.version = dataObject.getLong("version");
				info.url = dataObject.getString("url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	public void startDownload(String url, Long version, String savepath, String dataType)
	{
		Thread downloadThread = new Thread(new DataDownloadTask(this, url, dataType, version));
		downloadThread.start();
	}
	
	public void startCheck(String url, String dataType)
	{
		Thread checkThread = new Thread(new CheckVersionTask(this, dataType));
		checkThread.start();
	}
}
