package com.evrovan.sledog.framework.service;

import com.evrovan.hmt.sdk.util.PrefsStore;
import com.evrovan.sledog.core.network.INetworkStatus;

/**
 * Keeps the time of a periodical task's last successful run in the SDK's preferences under
 * prefKey. The task is due when a network is there and the interval has passed; dueAtFirst says
 * whether a task that never ran is due at once.
 */
public class PeriodicalTaskTimeKeeper {
	private final long mInterval;
	private final String mPrefKey;
	private final boolean mDueAtFirst;

	public PeriodicalTaskTimeKeeper(long interval, String prefKey, boolean dueAtFirst) {
		mInterval = interval;
		mPrefKey = prefKey;
		mDueAtFirst = dueAtFirst;
	}

	public boolean isTimeDue(INetworkStatus status) {
		if (status == null) {
			return false;
		}
		long last = PrefsStore.getInstance().getLong(mPrefKey, 0);
		if (last == 0) {
			return mDueAtFirst;
		}
		return System.currentTimeMillis() - last >= mInterval;
	}

	public void updateTimeKeeper() {
		PrefsStore.getInstance().putLong(mPrefKey, System.currentTimeMillis());
	}
}
