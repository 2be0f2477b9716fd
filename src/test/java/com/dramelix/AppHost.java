package com.dramelix;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.providers.DeviceProviders;
import com.dramelix.os.MsgService;

/**
 * The host's part that the tests share: the device's providers (DeviceProviders) and the bind of
 * MsgService, which the system does on a phone. The app itself does the rest.
 */
public final class AppHost {
	private AppHost() {
	}

	/** The MsgService that install() created and bound (the system's one instance). */
	public static MsgService service;

	/** Serves the providers and hands MsgService's binder to the app's bind; returns the app. */
	public static DrameLixApp install() {
		// Each test is a new process on a new device, but a JVM keeps its statics: the app's
		// singletons that still hold the last test's database and settings are dropped, so they
		// open this test's (the Application, made before the test, gets the new settings too).
		for (Class<?> single : new Class<?>[] { com.dramelix.os.SmsDatabaseHelper.class, com.dramelix.config.SettingManager.class,
				com.evrovan.wallpaper.cache.PageCache.class, com.evrovan.wallpaper.util.WallpaperConfig.class })
			try {
				java.lang.reflect.Field instance = single.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		DeviceProviders.install();
		// SmsManager.getDefault() is one instance for the JVM: the last test's sent text is not this test's
		shadowOf(android.telephony.SmsManager.getDefault()).clearLastSentTextMessageParams();
		DrameLixApp app = (DrameLixApp) RuntimeEnvironment.getApplication();
		app.appSettings = com.dramelix.config.SettingManager.getInstanceWithContext(app);
		Intent bind = new Intent(app, MsgService.class);
		service = Robolectric.buildService(MsgService.class, bind).create().get();
		final IBinder local = service.onBind(bind);
		// MsgService runs in its own process (":sgsrv"): the app reaches it through the binder's
		// Proxy, each call and result written into Parcels, as on the phone.
		IBinder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return local.transact(code, data, reply, flags);
			}
		};
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MsgService.class), remote);
		return app;
	}

	/** install(), then the app binds the service and loads the conversation list as at start. */
	public static DrameLixApp installLoaded() throws InterruptedException {
		return load(install());
	}

	/** The app binds the service and loads the conversation list as at start (after install()). */
	public static DrameLixApp load(DrameLixApp app) throws InterruptedException {
		app.ensureService();
		waitUntil("the conversation list", () -> app.telList != null && !app.telList.isEmpty());
		settle(); // the rest of the start: a second bind's later list (101) reloads the app's
		return app;
	}

	/**
	 * Runs the main looper, letting the app's worker threads run beside it, until the condition holds;
	 * fails after a generous cap (120 s: a cold JVM on a loaded machine can take more than 30 s to load the list)
	 * so that a busy machine only makes the test slower.
	 */
	public static void waitUntil(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 120000; !condition.getAsBoolean();) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			run(100);
		}
	}

	/** Like waitUntil, for the value the test needs: waits until it is not null and returns it. */
	public static <T> T waitFor(String what, java.util.function.Supplier<T> value) throws InterruptedException {
		Object[] got = new Object[1];
		waitUntil(what, () -> (got[0] = value.get()) != null);
		@SuppressWarnings("unchecked")
		T t = (T) got[0];
		return t;
	}

	/**
	 * Waits until the app is quiet: for three rounds in a row the main looper has nothing due and
	 * neither the app's pool nor the service's runs a task. For asserting that something did not happen.
	 */
	public static void settle() throws InterruptedException {
		int[] calm = { 0 };
		waitUntil("the app to settle", () -> (quiet() ? ++calm[0] : (calm[0] = 0)) >= 3);
	}

	private static boolean quiet() {
		DrameLixApp app = (DrameLixApp) RuntimeEnvironment.getApplication();
		return shadowOf(Looper.getMainLooper()).isIdle() && idle(app, "executor") && (service == null || idle(service, "threadPool"))
				&& idle(com.dramelix.net.KpiMgr.executor) && idle(android.os.AsyncTask.THREAD_POOL_EXECUTOR)
				&& idle(wallpaperPools, "taskPool") && idle(wallpaperPools, "backgroundPool");
	}

	private static final Object wallpaperPools = com.evrovan.wallpaper.net.ThreadPoolManager.getInstance();

	private static boolean idle(Object owner, String pool) {
		try {
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(pool);
			field.setAccessible(true);
			return idle((java.util.concurrent.Executor) field.get(owner));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static boolean idle(java.util.concurrent.Executor pool) {
		java.util.concurrent.ThreadPoolExecutor executor = (java.util.concurrent.ThreadPoolExecutor) pool;
		return executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
	}

	/** Runs the main looper for ms, letting the app's worker threads run beside it. */
	public static void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}
}
