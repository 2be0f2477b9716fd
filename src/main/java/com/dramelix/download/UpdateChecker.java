package com.dramelix.download;

import android.content.Context;

import com.dramelix.update.ApkInfo;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;

/**
 * Client that requests the software update configuration from the server,
 * parses the returned XML and notifies registered listeners while parsing.
 */

public class UpdateChecker {

	protected HttpDownloader network;
	protected SAXParser parser;
	private ConfigXmlHandler handler;
	protected String url;
	protected HashMap config;
	UpdateInfo updateInfo;
	ApkInfo apkInfo;
	DualisticDictInfo dualisticDict;
	int status;

	String cellDictUrl = "";
	String cellDictMd5 = "";
	String cellDictName = "";
	String cellDictType = "";

	private HashMap textMap;
	private Context context;
	public static boolean enabled = false;
	protected boolean requesting;
	protected int type;
	private ArrayList themeWidgets;
	private Set listeners;

	/**
	 * Constructs a client that saves the response to a file and parses it.
	 * 
	 * @param context
	 *            context used for network access.
	 * @param url
	 *            path of the file the response is saved to and parsed from.
	 */
	public UpdateChecker(Context context, String url) {
		this.context = context;
		network = new HttpDownloader(this.context);
		handler = new ConfigXmlHandler(this, type);
		this.url = url;
		listeners = new HashSet();
		network.addListener(new ResponseRelay(this));
		try {
			// namespace-aware, so that the handler's localName holds the element names it matches
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newSAXParser();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public UpdateChecker(Context context) {
		this.context = context;
		network = new HttpDownloader(this.context);
		try {
			parser = SAXParserFactory.newInstance().newSAXParser();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void logMessage(String string) {
	}

	final void notifyFirstWord() {
		HashSet cloned;
		synchronized (listeners) {
			cloned = new HashSet(listeners);
		}
		Iterator iter = cloned.iterator();
		while (iter.hasNext()) {
			((UpdateListener) iter.next()).onFirstWord();
		}
	}

	final void notifyElementParsed() {
		HashSet cloned;
		synchronized (listeners) {
			cloned = new HashSet(listeners);
		}
		Iterator iter = cloned.iterator();
		while (iter.hasNext()) {
			((UpdateListener) iter.next()).onElementParsed();
		}
	}

	void notifyWordEvent(WordEvent event) {
		HashSet cloned;
		synchronized (listeners) {
			cloned = new HashSet(listeners);
		}
		Iterator iter = cloned.iterator();
		while (iter.hasNext()) {
			((UpdateListener) iter.next()).onWordEvent(event);
		}
	}

	void notifyUpdateEvent(UpdateEvent event) {
		Iterator iter;
		synchronized (listeners) {
			iter = new HashSet(listeners).iterator();
		}
		while (iter.hasNext())
			((UpdateListener) iter.next()).onUpdateEvent(event);
	}

	/**
	 * Process the data which is retrieved from the network.
	 * <p>
	 * 
	 * Check the data, save it and parse it.
	 * 
	 * <pre>
	 * - if no request is in progress, abort connection and return 18
	 * - if status is not 200, abort connection and return the status
	 * - if invalid response or saving fails, abort connection and return -1
	 * - if parsing fails, return 37
	 * - otherwise parse the saved file and keep its results
	 * </pre>
	 * 
	 * @param status
	 *            HTTP status code of the response.
	 * @return the resulting code.
	 */
	protected int handleResponse(int status) {
		int code = status;
		if (!requesting) {
			code = 18;
			network.abort();
		} else if (status != 200) {
			code = status;
			network.abort();
		} else if (network.hasInvalidResponse()) {
			code = -1;
			network.abort();
		} else {
			if (network.saveToFile(url) != 0) {
				code = -1;
				network.abort();
			} else {
				network.abort();
				try {
					parser.parse(new File(url), handler);
					config = handler.getConfig();
					textMap = handler.getTextMap();
					themeWidgets = handler.getThemeWidgets();
					updateInfo = handler.getUpdateInfo();
					apkInfo = handler.getApkInfo();
					dualisticDict = handler.getDualisticDict();

				} catch (java.lang.AbstractMethodError e) {
					code = 37;
					e.printStackTrace();
					return code;
				} catch (java.lang.ExceptionInInitializerError e) {
					code = 37;
					e.printStackTrace();
					return code;
				} catch (Exception e) {
					logMessage(e.toString());
					code = 37;
					e.printStackTrace();
					return code;
				}
				requesting = false;

			}
		}
		return code;
	}

	/**
	 * get the update info
	 * 
	 * @return updateInfo
	 */
	public UpdateInfo getUpdateInfo() {
		return this.updateInfo;
	}

	public String sendFeedback(List params) {
		try {
			requesting = true;
			network.setUrl("http://sms.server.example/sms?cmd=feedback");
			HttpResponse response = network.openPostConnection(params);
			String result = "";
			if (response == null) {
				result = "";
			} else {
				InputStream inputStream = response.getEntity().getContent();
				Reader reader = new InputStreamReader(inputStream, "UTF-8");
				StringBuilder sb = new StringBuilder();
				try {
					final char[] buffer = new char[500];
					int n;
					while ((n = reader.read(buffer)) != -1)
						sb.append(buffer, 0, n);
				} finally {
					reader.close();
				}
				result = sb.toString();
				int tag = result.indexOf("<content>");
				int start = tag + ("<content>").length();
				int end = result.indexOf("</content>");
				if (tag >= 0 && end > start)
					result = result.substring(start, end);
			}
			return result;
		} catch (Throwable t) {
			throw UpdateChecker.<RuntimeException>sneakyThrow(t);
		}
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private int requestConfig(int type) {
		requesting = true;
		network.setUrl(RequestConfig.getInstance(context).getUrl(type));
		network.openConnection(0);
		int status = network.getStatusCode();
		status = handleResponse(status);
		return status;
	}

	/**
	 * @return the cell dict url
	 */
	public String getCellDictUrl() {
		return cellDictUrl;
	}

	/**
	 * @return the cell dict md5
	 */
	public String getCellDictMd5() {
		return cellDictMd5;
	}

	/**
	 * @return the cell dict name
	 */
	public String getCellDictName() {
		return cellDictName;
	}

	/**
	 * @return the cell dict type
	 */
	public String getCellDictType() {
		return cellDictType;
	}

	public int checkForUpdate() {

		return requestConfig(4);

	}

	public int checkUpdateManually() {

		return requestConfig(21);

	}

}
