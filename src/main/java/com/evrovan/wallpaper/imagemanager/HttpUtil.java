/*
 * Fetches a URL's body over HTTP, either as one text string or streamed into a file, after passing
 * the given url through BaseTask.toServerUrl. Both methods set 10-second connect and read
 * timeouts. fetchText returns null on empty input or any I/O failure. downloadToFile returns false
 * in those cases and deletes the target file when the request or the copy fails.
 */
package com.evrovan.wallpaper.imagemanager;

import com.evrovan.wallpaper.net.BaseTask;
import com.evrovan.wallpaper.util.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtil {
	private static final String TAG = HttpUtil.class.getSimpleName();

	public static String fetchText(String url) {
		if (url == null || url.isEmpty()) {
			return null;
		}

		String response = null;
		HttpURLConnection conn = null;
		DebugLog.logError(TAG, "Image info url is: " + url);
		BufferedReader reader = null;
		InputStream in = null;

		try {
			URL imgInfoURL = new URL(BaseTask.toServerUrl(url));
			conn = (HttpURLConnection) imgInfoURL.openConnection();
			// Connecting and each read are limited to 10 seconds.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			in = conn.getInputStream();
			if (in != null) {
				reader = new BufferedReader(new InputStreamReader(in));

				StringBuffer data = new StringBuffer();
				String out;
				// readLine strips line terminators and nothing re-adds them, so a body of "a\nb"
				// comes back as "ab".
				while ((out = reader.readLine()) != null) {
					data.append(out);
				}
				DebugLog.logError(TAG, "Image download seccess!");
				response = data.toString();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}

				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Still null if the stream was null or a MalformedURLException or IOException was caught
		// above.
		return response;
	}

	public static boolean downloadToFile(File file, String url) {

		if (file == null || url == null || url.isEmpty()) {
			return false;
		}

		InputStream in = null;
		FileOutputStream outputStream = null;

		try {
			URL imgInfoURL = new URL(BaseTask.toServerUrl(url));

			HttpURLConnection conn = (HttpURLConnection) imgInfoURL
					.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			in = conn.getInputStream();

			if (in == null) {
				return false;
			}

			outputStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length = -1;

			// read returns up to 1024 bytes per call and -1 only at end of stream, so each chunk
			// is written with its real length.
			while ((length = in.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}

			// Closing before returning true means a failure while closing the file goes to the
			// IOException branch instead of reporting success.
			outputStream.close();
			return true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			if (file != null) {
				// Deletes whatever is at the target path, so callers never find a truncated image
				// after a false result.
				file.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
