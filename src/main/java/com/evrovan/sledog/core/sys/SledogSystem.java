package com.evrovan.sledog.core.sys;

import android.content.Context;

/**
 * Static access to the current ISledogSystem (set once by the SDK's start-up task).
 */
public final class SledogSystem {
	private static volatile SledogSystem sCurrent;

	private final ISledogSystem mSystem;

	private SledogSystem(ISledogSystem system) {
		mSystem = system;
	}

	public static void setCurrent(ISledogSystem system) {
		sCurrent = new SledogSystem(system);
	}

	public static SledogSystem getCurrent() {
		return sCurrent;
	}

	public SysInfo getSysInfo() {
		return mSystem.getSysInfo();
	}

	public Context getAppContext() {
		return mSystem.getAppContext();
	}

	public String getDataRootDirectory() {
		return mSystem.getDataRootDirectory();
	}

	public Object getService(Class clazz) {
		return mSystem.getService(clazz);
	}
}
