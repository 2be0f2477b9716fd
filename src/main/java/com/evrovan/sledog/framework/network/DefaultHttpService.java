package com.evrovan.sledog.framework.network;

import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.util.StreamUtil;
import com.evrovan.sledog.core.util.coding.AbstractCoding;
import com.evrovan.sledog.core.util.coding.PlainCoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;

/**
 * HttpService over HttpURLConnection; any status other than 200 is an IOException.
 */
public class DefaultHttpService implements HttpService {
	private static final int TIME_OUT = 30 * 1000;

	@Override
	public String fetchStringByGet(URI uri) throws IOException {
		return new String(fetchBytesByGet(uri), "UTF-8");
	}

	@Override
	public byte[] fetchBytesByGet(URI uri) throws IOException {
		return fetchBytesByGet(uri, TIME_OUT, new PlainCoding());
	}

	@Override
	public byte[] fetchBytesByGet(URI uri, int timeOut, AbstractCoding coding) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) uri.toURL().openConnection();
		conn.setConnectTimeout(timeOut);
		conn.setReadTimeout(timeOut);
		InputStream in = null;
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + uri);
			}
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return coding.decode(out.toByteArray());
		} finally {
			StreamUtil.close(in);
			conn.disconnect();
		}
	}
}
