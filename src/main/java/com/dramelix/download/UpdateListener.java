package com.dramelix.download;

import java.util.EventListener;

/**
 * The listener notified by the update checker about its network connection
 * and the parsing of the response.
 * 
 * 
 */
public interface UpdateListener extends EventListener {

	/**
	 * To notify an event about the network connection.
	 * 
	 * @param evt
	 *            event that carries status information
	 */
	void onUpdateEvent(UpdateEvent evt);

	/**
	 * To notify a word is parsed into a event.
	 * 
	 * @param evt
	 *            event that abounds information
	 */
	void onWordEvent(WordEvent evt);

	/**
	 * To notify first Word is parsed into a event.
	 */
	void onFirstWord();

	/**
	 * To notify a whole Element is parsed.
	 */
	void onElementParsed();

}
