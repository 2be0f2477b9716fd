package com.evrovan.sledog.framework.service;

/**
 * Loads a service's data (onInitialize) and drops it again (onClearInitedState).
 */
public interface OnSvcInitializeListener {
	void onInitialize() throws Exception;

	void onClearInitedState();
}
