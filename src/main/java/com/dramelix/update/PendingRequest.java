/*
 * Pairs a queued name with the AvatarRequest that findCallback returns.
 */
package com.dramelix.update;

import com.dramelix.util.AvatarRequest;

class PendingRequest {

	public PendingRequest() {
		super();
	}

	AvatarRequest callback;
	String name;
}
