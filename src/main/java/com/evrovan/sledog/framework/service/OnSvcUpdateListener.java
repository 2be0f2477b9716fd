package com.evrovan.sledog.framework.service;

import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

public interface OnSvcUpdateListener {
	/**
	 * True when the downloaded data in the context was taken over.
	 */
	boolean onUpdate(SvcUpdateContext context);
}
