package com.dramelix.download;

import java.util.EventObject;

/**
 * The event that notifies the arrival of a newly parsed word.
 * 
 * 
 */
public class WordEvent extends EventObject {

	public String pinyin;
	public String word;
	public int index;

	final UpdateChecker owner;

	/**
	 * Constructs a event with owner and its source.
	 * 
	 * @param owner
	 *            the update checker this word belongs to.
	 * @param source
	 *            the object this event comes from.
	 */
	WordEvent(UpdateChecker owner, Object source) {
		super(source);
		this.owner = owner;
	}
}
