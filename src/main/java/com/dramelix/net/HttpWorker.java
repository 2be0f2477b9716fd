package com.dramelix.net;

import android.content.Context;

import com.dramelix.DrameLixApp;
import com.dramelix.update.UpgradeService;
import com.dramelix.util.FileLogger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Process-wide singleton that sends the alive, KPI and upgrade requests. The request objects, the
 * client and the last response are fields shared by every call, so each call sees state left by
 * the one before.
 */
public class HttpWorker {

	private static HttpWorker instance;
	private Context context;
	private HttpResponse response;
	private HttpPost httpPost;
	private HttpGet httpGet;
	private HttpClient httpClient;
	/**
	 * -1 means no transport error has been recorded. 38 is set when the host cannot be resolved or
	 * connected to, and 33 on a connect or socket timeout.
	 */
	private int errorCode = -1;

	private HttpWorker() {
		this.context = DrameLixApp.getInstance();
	}

	/**
	 * Creates the instance lazily. It is synchronized so that two first callers get the same
	 * object.
	 */
	public static final synchronized HttpWorker getInstance() {
		if (HttpWorker.instance == null) {
			HttpWorker.instance = new HttpWorker();
		}
		return HttpWorker.instance;
	}

	/**
	 * Reuses the single HttpPost, but replaces it if an earlier call aborted it, because an
	 * aborted request cannot be sent again. On a malformed URL the previous URI stays set.
	 */
	private void setPostUri(final String url) {
		URI uri = null;
		if (httpPost == null) {
			httpPost = new HttpPost();
		}
		try {
			final String sanitizeUrl = sanitizeUrl(url);
			uri = new URI(sanitizeUrl);
			if (httpPost.isAborted()) {
				httpPost = new HttpPost();
			}
			httpPost.setURI(uri);
		} catch (final URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same rules as setPostUri, applied to the shared HttpGet.
	 */
	private void setGetUri(final String url) {
		URI uri = null;
		if (httpGet == null) {
			httpGet = new HttpGet();
		}
		try {
			final String sanitizeUrl = sanitizeUrl(url);
			uri = new URI(sanitizeUrl);
			if (httpGet.isAborted()) {
				httpGet = new HttpGet();
			}
			httpGet.setURI(uri);
		} catch (final URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes spaces and tabs and turns newlines into '*'. For example, "a b\tc\nd" becomes
	 * "abc*d".
	 */
	private String sanitizeUrl(final String url) {
		return com.evrovan.wallpaper.net.BaseTask.toServerUrl(url).replace(" ", "").replace("\n", "*").replace("\t", "");
	}

	/**
	 * Returns the response, or null on any failure. Only host and timeout failures change
	 * errorCode; other failures leave it as it was.
	 */
	private HttpResponse executeGet() {
		final SogouHttpHelper helper = SogouHttpHelper.getInstance();
		final HttpParams params = helper.createHttpParams();

		// A new client is built for every request, using the parameters from the helper.
		httpClient = new DefaultHttpClient(params);
		helper.addHeaders(httpGet);
		try {
			response = httpClient.execute(httpGet);
		} catch (final UnknownHostException e) {
			e.printStackTrace();
			errorCode = 38;
			response = null;
		} catch (final HttpHostConnectException e) {
			e.printStackTrace();
			errorCode = 38;
			response = null;
		} catch (final SocketTimeoutException e) {
			e.printStackTrace();
			errorCode = 33;
			response = null;
		} catch (final ConnectTimeoutException e) {
			e.printStackTrace();
			errorCode = 33;
			response = null;
		} catch (final IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
			response = null;
		} catch (final AbstractMethodError e) {
			e.printStackTrace();
			response = null;
		} catch (final IOException e) {
			e.printStackTrace();
			response = null;
		} catch (final NullPointerException e) {
			e.printStackTrace();
			response = null;
		} catch (final Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	/**
	 * Returns the HTTP status, or errorCode when there is no response.
	 */
	public int sendAlive(final String url) {
		FileLogger.error("HttpWorker", "sendAlive");
		setPostUri(url);
		executeAlivePost();
		// Aborting after the call still leaves the parsed status line in response for
		// getStatusCode.
		httpPost.abort();
		return getStatusCode();
	}

	/**
	 * The body is read only on a 200 reply. It marks an upgrade as available when it contains
	 * "</updateurl>", and clears both flags otherwise.
	 */
	public int sendUpgrade(final String url) {
		String result = "";
		FileLogger.error("HttpWorker", "sendUpgrade");
		setGetUri(url);
		executeGet();
		if (response != null
				&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				result = EntityUtils.toString(response.getEntity());
				if (result != null && result.contains("</updateurl>")) {
					DeviceSettings.getInstance().setNeedUpgrade(true);
					DeviceSettings.getInstance().setMainShowNotify(true);
					UpgradeService.startBackgroundSilentDownload();
				} else {
					DeviceSettings.getInstance().setNeedUpgrade(false);
					DeviceSettings.getInstance().setMainShowNotify(false);
				}

				FileLogger.error("HttpWorker", "sendUpgrade" + result);
			} catch (final ParseException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		httpGet.abort();
		return getStatusCode();
	}

	/**
	 * The entity is set inside the try block, so a failure while building it is handled like a
	 * send failure.
	 */
	public HttpResponse executeKpiPost() {
		final SogouHttpHelper helper = SogouHttpHelper.getInstance();
		final HttpParams params = helper.createHttpParams();

		httpClient = new DefaultHttpClient(params);
		try {
			helper.setKpiPostEntity(httpPost);
			response = httpClient.execute(httpPost);
		} catch (final UnknownHostException e) {
			e.printStackTrace();
			errorCode = 38;
			response = null;
		} catch (final HttpHostConnectException e) {
			e.printStackTrace();
			errorCode = 38;
			response = null;
		} catch (final SocketTimeoutException e) {
			e.printStackTrace();
			errorCode = 33;
			response = null;
		} catch (final ConnectTimeoutException e) {
			e.printStackTrace();
			errorCode = 33;
			response = null;
		} catch (final IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
			response = null;
		} catch (final AbstractMethodError e) {
			e.printStackTrace();
			response = null;
		} catch (final IOException e) {
			e.printStackTrace();
			response = null;
		} catch (final NullPointerException e) {
			e.printStackTrace();
			response = null;
		} catch (final Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	public int sendKpi(final String url) {
		FileLogger.error("HttpWorker", "sendKpi");
		setPostUri(url);
		executeKpiPost();
		httpPost.abort();
		return getStatusCode();
	}

	/**
	 * Same flow as executeKpiPost, with the alive entity in place of the KPI entity.
	 */
	public HttpResponse executeAlivePost() {
		final SogouHttpHelper helper = SogouHttpHelper.getInstance();
		final HttpParams params = helper.createHttpParams();

		httpClient = new DefaultHttpClient(params);
		try {
			helper.setAlivePostEntity(httpPost);
			response = httpClient.execute(httpPost);
		} catch (final UnknownHostException e) {
			e.printStackTrace();
			response = null;
			errorCode = 38;
		} catch (final HttpHostConnectException e) {
			e.printStackTrace();
			response = null;
			errorCode = 38;
		} catch (final SocketTimeoutException e) {
			e.printStackTrace();
			errorCode = 33;
			response = null;
		} catch (final ConnectTimeoutException e) {
			e.printStackTrace();
			errorCode = 33;
			response = null;
		} catch (final IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
			response = null;
		} catch (final AbstractMethodError e) {
			e.printStackTrace();
			response = null;
		} catch (final IOException e) {
			e.printStackTrace();
			response = null;
		} catch (final NullPointerException e) {
			e.printStackTrace();
			response = null;
		} catch (final Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	/**
	 * Either request may still be null if it was never used. Requests that are already aborted are
	 * left alone.
	 */
	public void abortRequests() {
		if (httpPost != null && !httpPost.isAborted()) {
			httpPost.abort();
		}
		if (httpGet != null && !httpGet.isAborted()) {
			httpGet.abort();
		}
	}


	/**
	 * A status code from a present response takes precedence over errorCode.
	 */
	public int getStatusCode() {
		int code;
		if (errorCode != -1) {
			code = errorCode;
		} else {
			code = -1;
		}
		if (response != null) {
			code = response.getStatusLine().getStatusCode();
		}
		return code;
	}
}
