package com.dramelix.download;

import java.util.EventObject;

/**
 * A general event that notifies different events to update client.
 * 
 * 
 */
public class UpdateEvent extends EventObject {

	private int code;

	final UpdateChecker owner;

	/**
	 * Constructs a event with owner and its source.
	 * 
	 * @param owner
	 *            the update checker this event belongs to.
	 * @param source
	 *            the object this event comes from,or initialized with.
	 */
	public UpdateEvent(UpdateChecker owner, Object source) {
		super(source);
		this.owner = owner;

	}

	/**
	 * Sets status code on the owner of this event.
	 * 
	 * @param status
	 *            status code.
	 */
	public void setStatus(int status) {
		owner.status = status;
	}

	public void setCode(int code) {
		this.code = code;
	}

}
