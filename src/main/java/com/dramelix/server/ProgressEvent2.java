/*
 * Progress event passed to ServerListener.onProgress. setProgress writes the owning ServerClient's
 * shared progress field rather than the event, while setCode keeps the code on the event itself.
 */
package com.dramelix.server;

import java.util.EventObject;

public class ProgressEvent2 extends EventObject {
	private int code;
	
	final ServerClient client;
	
	public ProgressEvent2(ServerClient source, Object obj) {
		super(obj);
		client = source;
	}
	
	public void setProgress(int progress) {
		client.progress = progress;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
}
