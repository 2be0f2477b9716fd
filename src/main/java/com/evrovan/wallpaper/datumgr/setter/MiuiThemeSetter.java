/*
 * Sets the wallpaper by binding to one of three theme-service actions and sending the image path
 * in a raw Binder transaction. The constructor finds the first action that binds and keeps it in
 * serviceAction. setWallpaper binds again with this object as the connection and waits for
 * onServiceConnected to fill service. It then transacts, unbinds and posts 1 or 0 to the handler.
 * isSupported runs a similar probe once and caches whether any action bound.
 */
package com.evrovan.wallpaper.datumgr.setter;

import com.evrovan.wallpaper.WallpaperApplication;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evrovan.wallpaper.image.SavedImage;

import java.io.File;

public class MiuiThemeSetter implements ServiceConnection, WallpaperSetter {

	private volatile IBinder service;
	private String serviceAction;
	/**
	 * Null means not probed yet; volatile plus the lock in isSupported makes later calls reuse the
	 * first probe result.
	 */
	private static volatile Boolean miuiThemeSupported = null;

	public static boolean isSupported() {
		if (null == miuiThemeSupported) {
			synchronized (MiuiThemeSetter.class) {
				if (null == miuiThemeSupported) {
					miuiThemeSupported = new Boolean(MiuiThemeSetter
							.probeThemeService());
				}
			}
		}
		return miuiThemeSupported;
	}

	public MiuiThemeSetter() {
		service = null;

		Context context = WallpaperApplication.getAppContext();
		ServiceConnection connection = new ThemeBindingCallback(this);
		// 依次尝试各个主题服务，记下第一个能绑定的
		try {
			try {
				try {
					if (!context.bindService(new Intent("com.miui.service.THEME"),
							connection, Context.BIND_AUTO_CREATE)) {
						throw new Exception();
					}
					serviceAction = "com.miui.service.THEME";
					context.unbindService(connection);
				} catch (Exception e) {
					if (!context.bindService(
							new Intent("miui.content.res.IThemeService"),
							connection, Context.BIND_AUTO_CREATE)) {
						throw new Exception();
					}
					serviceAction = "miui.content.res.IThemeService";
					context.unbindService(connection);
				}
			} catch (Exception e) {
				if (!context
						.bindService(
								new Intent(
										"miui.app.resourcebrowser.service.IThemeManagerService"),
								connection, Context.BIND_AUTO_CREATE)) {
					throw new Exception();
				}
				serviceAction = "miui.app.resourcebrowser.service.IThemeManagerService";
				context.unbindService(connection);
			}
		} catch (Exception e) {
			serviceAction = "";
		}
	}

	@Override
	public void setWallpaper(Handler handler, WallpaperRequest req) {
		boolean ok = true;
		Intent intent = new Intent(serviceAction);
		Context context = WallpaperApplication.getAppContext();
		if (context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
			try {
				// 等待服务连接，最多约1秒
				int time = 0;
				// Polls up to 20 times at 50 ms, about one second, for onServiceConnected to set
				// the volatile service field.
				while (null == service && time < 20) {
					Thread.sleep(50);
					time++;
				}
				if (time >= 20) {
					throw new Exception();
				}

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				// This action is paired with a different interface token; the other two actions
				// use their own string as the token.
				if (serviceAction.equals("com.miui.service.THEME")) {
					data.writeInterfaceToken("miui.content.res.IThemeService");
				} else {
					data.writeInterfaceToken(serviceAction);
				}
				data.writeString(req.path);

				try {
					// Flags 0 makes a blocking call; readException rethrows a failure reported by
					// the service, and the int reply is read but not used.
					service.transact(1, data, reply, 0);
					reply.readException();
					reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			} catch (InterruptedException e) {
				ok = false;
				e.printStackTrace();
			} catch (RemoteException e) {
				ok = false;
				e.printStackTrace();
			} catch (Error e) {
				ok = false;
				e.printStackTrace();
			} catch (Exception e) {
				ok = false;
				e.printStackTrace();
			}
			context.unbindService(this);
			// The SavedImage is sent with both outcomes; only the what code 1 or 0 tells them
			// apart.
			handler.sendMessage(handler.obtainMessage(ok ? 1 : 0,
					new SavedImage(new File(req.path), req.name)));
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		this.service = service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		this.service = null;
	}

	/**
	 * Tries the same three actions in the same order with its own connection and returns true if
	 * any bind succeeds; unlike the constructor it keeps no action string.
	 */
	private static boolean probeThemeService() {
		String action;
		Context context = WallpaperApplication.getAppContext();
		ServiceConnection connection = new ThemeProbeConnection();
		try {
			if (!context.bindService(new Intent("com.miui.service.THEME"),
					connection, Context.BIND_AUTO_CREATE)) {
				throw new Exception();
			}
			action = "com.miui.service.THEME";
			context.unbindService(connection);
		} catch (Exception e) {
			try {
				if (!context.bindService(
						new Intent("miui.content.res.IThemeService"),
						connection, Context.BIND_AUTO_CREATE)) {
					throw new Exception();
				}
				action = "miui.content.res.IThemeService";
				context.unbindService(connection);
			} catch (Exception e1) {
				try {
					if (!context
							.bindService(
									new Intent(
											"miui.app.resourcebrowser.service.IThemeManagerService"),
									connection, Context.BIND_AUTO_CREATE)) {
						throw new Exception();
					}
					action = "miui.app.resourcebrowser.service.IThemeManagerService";
					context.unbindService(connection);
				} catch (Exception e2) {
					action = "";
				}
			}
		}

		return !TextUtils.isEmpty(action);
	}
}
