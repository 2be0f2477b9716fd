/*
 * Callbacks that ServerClient fires: download progress, the first word, each word, and data
 * changes during parsing.
 */
package com.dramelix.server;

import java.util.EventListener;

public interface ServerListener extends EventListener {
	public abstract void onProgress(ProgressEvent2 progressevent);

	public abstract void onFirstWord();

	public abstract void onWord(WordEvent wordevent);

	public abstract void onDataChanged();
}
