package com.evrovan.wallpaper.datumgr.setter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The connection of a probe bind: only whether the bind succeeds matters, so the events are not used.
 */
final class ThemeProbeConnection implements ServiceConnection {
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
