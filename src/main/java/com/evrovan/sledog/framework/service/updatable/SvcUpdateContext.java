/*
 * Carries the old and new SvcInfo plus the update URI that IUpdatableSvc.updateSvc receives;
 * concrete subclasses must supply clearContext.
 */
package com.evrovan.sledog.framework.service.updatable;

public abstract class SvcUpdateContext {
	private String mUpdateURI;
	private SvcInfo mOld;
	private SvcInfo mNew;

	public SvcUpdateContext(SvcInfo old, SvcInfo newInfo, String uri) {
		mOld = old;
		mNew = newInfo;
		mUpdateURI = uri;
	}

	public abstract void clearContext();

	public SvcInfo getNew() {
		return mNew;
	}

	public SvcInfo getOld() {
		return mOld;
	}

	public String getURI() {
		return mUpdateURI;
	}
}
