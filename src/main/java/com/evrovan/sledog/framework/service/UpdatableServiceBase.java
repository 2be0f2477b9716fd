package com.evrovan.sledog.framework.service;

import com.evrovan.sledog.framework.service.updatable.IUpdatableSvc;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

public abstract class UpdatableServiceBase extends UpgradableServiceBase
		implements IUpdatableSvc, OnSvcUpdateListener {

	private SvcUpdater mUpdater;
	private SvcInfo mDefaultSvcInfo;

	public UpdatableServiceBase(SvcInfo si) {
		this.mDefaultSvcInfo = si;
		// The updater locks on this service, so updates exclude other code synchronized on it.
		mUpdater = new SvcUpdater(this, this);
	}

	@Override
	public boolean updateSvc(SvcUpdateContext context) {
		// When checkUpgrade fails, no update runs and the context is not cleared.
		return checkUpgrade() ? mUpdater.update(context) : false;
	}

	protected SvcInfo getDefaultInfo() {
		return mDefaultSvcInfo;
	}

	protected SvcInfo getUpdatedInfo() {
		return mUpdater.getUpdatedInfo(mDefaultSvcInfo);
	}

	@Override
	public SvcInfo getCurrentInfo() {
		SvcInfo cur = getUpdatedInfo();
		// Stored info wins only with a strictly higher version number. An equal version falls back
		// to the default.
		if (cur == null || cur.getVersionNumber() <= mDefaultSvcInfo.getVersionNumber()) {
			cur = mDefaultSvcInfo;
		}
		return cur;
	}
}
