package com.evrovan.sledog.framework.service;

import com.evrovan.sledog.framework.network.HostApiInfo;

/**
 * One periodical network task: where it goes, the preference key of its last run and its period.
 */
public class NetworkTaskInfo {
	private final HostApiInfo mHostApi;
	private final String mTimeKeeperKey;
	private final int mPeriodMillis;
	private final int mPriority;
	private final int mTimeOut;

	public NetworkTaskInfo(HostApiInfo hostApi, String timeKeeperKey, int periodMillis) {
		this(hostApi, timeKeeperKey, periodMillis, 0, 0);
	}

	public NetworkTaskInfo(HostApiInfo hostApi, String timeKeeperKey, int periodMillis,
			int priority, int timeOut) {
		mHostApi = hostApi;
		mTimeKeeperKey = timeKeeperKey;
		mPeriodMillis = periodMillis;
		mPriority = priority;
		mTimeOut = timeOut;
	}

	public HostApiInfo getHostApi() {
		return mHostApi;
	}

	public int getPeriodMillis() {
		return mPeriodMillis;
	}

	public String getTimeKeeperKey() {
		return mTimeKeeperKey;
	}
}
