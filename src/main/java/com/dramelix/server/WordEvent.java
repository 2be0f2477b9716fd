/*
 * Carries one word element's text, pinyin and index from ResponseParser to each listener's onWord.
 */
package com.dramelix.server;

import java.util.EventObject;

public class WordEvent extends EventObject {
	public String text;
	public String pinyin;
	public int index;
	final ServerClient client;
	
	WordEvent(ServerClient client, Object obj) {
		super(obj);
		this.client = client;
	}
}
