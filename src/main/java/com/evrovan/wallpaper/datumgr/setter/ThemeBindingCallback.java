package com.evrovan.wallpaper.datumgr.setter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The connection of the theme-service test bind in MiuiThemeSetter: hands the events to the setter.
 */
final class ThemeBindingCallback implements ServiceConnection {
	final MiuiThemeSetter setter;

	ThemeBindingCallback(MiuiThemeSetter setter) {
		this.setter = setter;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		setter.onServiceConnected(name, service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		setter.onServiceDisconnected(name);
	}
}
