package com.evrovan.sledog.framework.service;

/**
 * A service that checks its stored data once per process before use (onSvcUpgrade, e.g. to
 * drop an update folder older than the bundled data), then loads it.
 */
public abstract class UpgradableServiceBase extends ServiceBase {
	private static final int SVC_VERSION = 1;
	private int mCheckedVersion = 0;

	public abstract void onSvcUpgrade(int fromVer, int toVer);

	protected boolean checkUpgrade() {
		synchronized (this) {
			if (mCheckedVersion != SVC_VERSION) {
				onSvcUpgrade(mCheckedVersion, SVC_VERSION);
				mCheckedVersion = SVC_VERSION;
			}
		}
		return true;
	}

	protected boolean checkInitAndUpgrade() {
		return checkUpgrade() && checkInit();
	}
}
