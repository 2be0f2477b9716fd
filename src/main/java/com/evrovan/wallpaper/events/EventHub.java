/*
 * Holds one lazily created hub with an enabled flag. setEnabled stores the flag, while the event,
 * lifecycle and result hooks have empty bodies, so calling them changes no state.
 */
package com.evrovan.wallpaper.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

public class EventHub {
	private boolean enabled = false;
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile EventHub instance;

	private EventHub() {
	}

	public static EventHub getInstance() {
		if (instance == null) {
			synchronized (EventHub.class) {
				if (instance == null) {
					instance = new EventHub();
				}
			}
		}

		return instance;
	}

	public void release() {

	}

	public void init(Activity mainActivity, Handler toastService) {

	}

	public void attach(Handler toastService) {
	}

	public void logEvent(String type, String content) {
	}

	public void logError(String type, String content) {

	}

	public void logout() {
	}

	public void setEnabled(boolean state) {
		enabled = state;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
