package com.evrovan.wallpaper.net;

import android.os.Handler;

import com.evrovan.wallpaper.util.DebugLog;
import com.evrovan.wallpaper.util.WallpaperConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the module's server tasks: the handler that gets the results, and a plain HTTP GET.
 */
public class BaseTask {

	protected Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * The server set in WallpaperConfig.getServerUrl() (e.g. "http://127.0.0.1:8080") takes the
	 * place of the scheme and host written in an http url (all the app's servers are one
	 * stand-in there: the wallpaper module's and com.dramelix's).
	 */
	public static String toServerUrl(String url) {
		String server = WallpaperConfig.getInstance().getServerUrl();
		if (server == null || server.length() == 0) {
			return url;
		}
		int start = url.indexOf("://");
		if (start < 0 || !url.startsWith("http")) {
			return url;
		}
		int path = url.indexOf('/', start + 3);
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return path < 0 ? server + "/" : server + url.substring(path);
	}

	/** The response body, or null on any failure. */
	protected String httpGet(String url) {
		HttpURLConnection conn = null;
		try {
			DebugLog.logDebug("WallpaperNet", "url= " + url);
			conn = (HttpURLConnection) new URL(toServerUrl(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			DebugLog.logDebug("WallpaperNet", "" + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
