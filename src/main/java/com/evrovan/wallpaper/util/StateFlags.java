package com.evrovan.wallpaper.util;

/**
 * Whether the module's welcome screen may still show (turned off once a preview opens).
 */
public class StateFlags {
	private static final StateFlags instance = new StateFlags();
	private volatile boolean enabled;

	public static StateFlags getInstance() {
		return instance;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
