package com.evrovan.wallpaper.net;

/**
 * A GET request run on the thread pool; the handler gets what 100 with the response body
 * (null when it failed).
 */
public class HttpRequest extends BaseTask implements Runnable {
	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		String body = httpGet(url);
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(100, body));
		}
	}
}
