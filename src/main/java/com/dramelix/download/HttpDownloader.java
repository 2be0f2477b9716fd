/*
 * Wraps an Apache HttpClient GET or POST request for one URL and streams the reply into a file,
 * reporting byte progress to ProgressListeners and, when one is set, a throughput figure to a
 * SpeedListener. Callers set the URL with setUrl and open the request with openConnection or
 * openPostConnection, which store the reply in response. saveToFile, getStatusCode and
 * getContentLength then read that stored reply, so they must come after an open call.
 */
package com.dramelix.download;

import android.content.Context;
import android.text.TextUtils;

import com.dramelix.util.CommonUtils;
import com.dramelix.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpDownloader {

	private static boolean debug = false;
	
	/**
	 * Used only to look up the RequestConfig that supplies client parameters and headers.
	 */
	private Context context;
	
	/**
	 * Running total of bytes written by saveToFile and passed to listeners; it is never reset, so
	 * a second save keeps counting from the first.
	 */
	private int downloadedBytes;

	private HttpClient client;

	private HttpPost postRequest;

	private HttpGet getRequest;

	/**
	 * Last reply from either open method, or null after a failure.
	 */
	private HttpResponse response;

	/**
	 * Set of ProgressListener objects guarded by its own lock; adding the same listener twice
	 * keeps one entry.
	 */
	private Set listeners;

	private boolean cancelled = false;

	/**
	 * Set to 38 or 33 by openConnection for some network failures; -1 means none was recorded.
	 */
	private int errorCode = -1;
	
	private SpeedListener speedListener;
	
	public HttpDownloader(Context context) {
		this.context = context;
		downloadedBytes = 0;
		listeners = new HashSet();
		
		postRequest = new HttpPost();
		getRequest = new HttpGet();
	}
	
	private void log(String message) {
	}

	private void dumpXml(String filename) {
		
	}

	/**
	 * Returns 0 on success and 1 on any exception, including a null response, which throws
	 * NullPointerException here. The file is overwritten, not appended to.
	 */
	public int saveToFile(String filename) {
		boolean isTempError = false;
		FileOutputStream os = null;
		InputStream is = null;
		GZIPInputStream gs = null; 
		try {
			log(">>>>>>>>>>>> begin save the received xml file <<<<<<<<<");
			File file = new File(filename);
			if(!file.exists()) {
				file.createNewFile();
			}
			os = new FileOutputStream(filename, false);
			is = response.getEntity().getContent();
			boolean contentIsGzip = false;
			// Any Content-Encoding header containing gzip sends the body through GZIPInputStream,
			// so progress then counts decompressed bytes.
			for(Header header :  response.getHeaders("Content-Encoding")){
				if( header.getValue() !=null &&  header.getValue().contains("gzip")) contentIsGzip = true;
			}
			
			long downLen = 0;
			long startTime = 0, downTime = 0;
			String contentLength = null;
			// Timing starts only when a SpeedListener is set and the reply has a non-empty
			// Content-Length; otherwise contentLength stays null and no speed is reported.
			if (speedListener != null && response.getHeaders("Content-Length") != null 
		            && response.getHeaders("Content-Length").length > 0 && !TextUtils.isEmpty(response.getFirstHeader("Content-Length").getValue())) {
	    		startTime = System.currentTimeMillis();
	    		contentLength = response.getFirstHeader("Content-Length").getValue();
	        }
			
			long delta = 0;
			
			if (!contentIsGzip) {
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = is.read(buffer, 0, 1024)) != -1) {
				    if (speedListener != null) {
			           delta = System.currentTimeMillis();
				    }
					
					downloadedBytes += len;
					// Listeners are told the cumulative count before each chunk is written.
					notifyProgress(downloadedBytes);
					os.write(buffer, 0, len);
					os.flush();
					
				    if (speedListener != null) {
					   // downTime adds up the time spent notifying and writing each chunk.
					   downTime += System.currentTimeMillis() - delta;
				    }
				}
			} else {
				gs = new GZIPInputStream(is);
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = gs.read(buffer, 0, 1024)) != -1) {
				    if (speedListener != null) {
					   delta = System.currentTimeMillis();
				    }
					
					downloadedBytes += len;
					notifyProgress(downloadedBytes);
					os.write(buffer, 0, len);
					os.flush();
				    if (speedListener != null) {
					   downTime += System.currentTimeMillis() - delta;
				    }
				}
			}
			
			if (speedListener != null) {
				// Subtracting the notify-and-write time from the total elapsed time leaves about
				// the time spent reading. Example: 2000 ms elapsed with 500 ms spent writing gives
				// 1500 ms, and a Content-Length of 307200 bytes then yields 300 / 1.5, reported as
				// 200.000 KB/s. The byte count comes from the header, so for gzip it is the
				// compressed size.
				downTime = System.currentTimeMillis() - startTime - downTime;
			    Long length = CommonUtils.parseLongOrNull(contentLength);
			    if (null != length) {
			        downLen = length;
			        DecimalFormat df = new DecimalFormat("0.000");
			        String downVelocityStr = df.format((downLen/1024.0f)/(downTime/1000.0f)); 
			        
			        log("########## downLen = " + downLen + "bytes, downTime = " + (downTime) + "ms, downVelocity = " + downVelocityStr);
			        speedListener.onSpeedCalculated(downVelocityStr);
	            }
			}
			log("<<<<<<<<< begin dump the received xml file >>>>>>>>>>>");
			dumpXml(filename);
		} catch (IOException e) {
			log(e.toString());
			isTempError = true;
		} catch (NullPointerException e) {
			log(e.toString());
			isTempError = true;
		} catch (Exception e) {
			log(e.toString());
			isTempError = true;
		} finally {
			// All three streams are closed here whether or not the copy succeeded; gs is still
			// null when the body was not gzip.
			IoUtils.closeQuietly(gs);
			IoUtils.closeQuietly(is);
			IoUtils.closeQuietly(os);
		}
		return isTempError ? 1 : 0;
	}
	
	/**
	 * Copies the listener set under its lock and calls the listeners outside it, so a listener can
	 * add listeners during its callback without disturbing the iteration. Each listener gets its
	 * own DownloadEvent, and the total is read from the header once per chunk.
	 */
	private void notifyProgress(int downloadedBytes) {
		int totalBytes = getContentLength();
		Set copy;
		synchronized (listeners) {
			copy = new HashSet(this.listeners);
		}
		Iterator iterator = copy.iterator();
		while (iterator.hasNext()) {
			ProgressListener listener = (ProgressListener) iterator.next();
			DownloadEvent event = new DownloadEvent(this, this);
			event.setDownloadedBytes(downloadedBytes);
			event.setTotalBytes(totalBytes);
			listener.onProgress(event);
		}

	}

	/**
	 * A stored reply's status wins; without one the result is the recorded errorCode, or -1 when
	 * none was set.
	 */
	public int getStatusCode() {
		int code = errorCode != -1 ? errorCode : -1;
		if (response != null) {
			code = response.getStatusLine().getStatusCode();
		}
		return code;
	}

	/**
	 * Builds a fresh client on each call and, when bytes is positive, asks for the resource from
	 * that offset on, so 4096 adds the header "Range: bytes=4096-". Returns the stored reply, or
	 * null on any failure; only host and timeout failures set errorCode.
	 */
	public HttpResponse openConnection(int bytes) {
		client = new DefaultHttpClient(RequestConfig.getInstance(context)
				.createHttpParams());
		RequestConfig.getInstance(context).setHeaders(getRequest);
		if (bytes > 0) {
			getRequest.addHeader("Range", "bytes=" + bytes + "-");
		}
		try {
			log("[[ openConnection(int) ]] " + String.valueOf(getRequest.getURI()));
			response = client.execute(getRequest);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			errorCode = 38;
			response = null;
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			errorCode = 38;
			response = null;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorCode = 33;
			response = null;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			errorCode = 33;
			response = null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			response = null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			response = null;
		} catch (AbstractMethodError e) {
			e.printStackTrace();
			response = null;
		} catch (IOException e) {
			e.printStackTrace();
			response = null;
		} catch (NullPointerException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	/**
	 * Same flow for POST, with RequestConfig given postRequest and mp. Only protocol and I/O
	 * failures are caught here, so runtime exceptions reach the caller.
	 */
	public HttpResponse openPostConnection(List mp) {
		client = new DefaultHttpClient(RequestConfig.getInstance(context)
				.createHttpParams());
		RequestConfig.getInstance(context).setPostHeaders(postRequest, mp);
		try {
			response = client.execute(postRequest);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			response = null;
		} catch (IOException e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	public void addListener(ProgressListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	/**
	 * Returns -1 when the header is missing; it needs a non-null response, and a value outside int
	 * range makes parseInt throw.
	 */
	public int getContentLength() {
		Header header = response.getFirstHeader("Content-Length");
		if (header == null) {
			return -1;
		}
		return Integer.parseInt(header.getValue());
	}

	/**
	 * Passes the URL through BaseTask.toServerUrl, removes spaces and tabs and turns newlines into
	 * *, then points both requests at the result. An aborted HttpClient request cannot be executed
	 * again, so it is replaced first; a syntax error leaves both requests with a null URI.
	 */
	public void setUrl(String url) {
		try {
			url = com.evrovan.wallpaper.net.BaseTask.toServerUrl(url).replace(" ", "");
			url = url.replace("\n", "*");
			url = url.replace("\t", "");
			URI uri = new URI(url);
			if (postRequest.isAborted())
				postRequest = new HttpPost();
			if (getRequest.isAborted())
				getRequest = new HttpGet();
			postRequest.setURI(uri);
			getRequest.setURI(uri);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			postRequest.setURI(null);
			getRequest.setURI(null);
		}
	}

	/**
	 * True when no reply is stored or the reply carries at least one header with the listed name.
	 */
	public boolean hasInvalidResponse() {
		if (response == null || response.getHeaders("SOGOU_TYPE").length > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Aborts whichever request is still active; setUrl swaps in fresh request objects for aborted
	 * ones.
	 */
	public void abort() {
		if (!postRequest.isAborted()) {
			postRequest.abort();
		}
		if (!getRequest.isAborted()) {
			getRequest.abort();
		}
	}

}
