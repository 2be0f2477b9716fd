package com.dramelix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.update.UpgradeService;
import com.evrovan.wallpaper.util.WallpaperConfig;

import app.server.AppServer;

/** MsgService's alarm starts ConnService: on Wi-Fi it sends the alive and KPI reports and checks for a newer version. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	/** The phone on Wi-Fi. */
	static void onWifi(Context app) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** The system's part: runs the services the app started, one instance each until it stops itself. */
	static void runStartedServices(DrameLixApp app, Map<Class<?>, Service> running) throws Exception {
		for (Intent start; (start = shadowOf(app).getNextStartedService()) != null;) {
			Class<?> type = Class.forName(start.getComponent().getClassName());
			if (type != ConnService.class && type != UpgradeService.class)
				continue;
			Service service = running.get(type);
			if (service == null || shadowOf(service).isStoppedBySelf()) {
				service = Robolectric.buildService(type.asSubclass(Service.class), start).create().get();
				running.put(type, service);
			}
			service.onStartCommand(start, 0, 1);
		}
	}

	@Test
	public void theAlarmSendsAliveAndKpiOnWifiAndClearsTheCounts() throws Exception {
		DrameLixApp app = AppHost.install();
		AppServer server = AppServer.start();
		WallpaperConfig.getInstance(app).setServerUrl(server.url());
		onWifi(app);
		KpiMgr.submitUrl("b11"); // the user opened the feedback screen
		AppHost.waitUntil("the KPI count", () -> SmsDatabaseHelper.getInstance().getKpiList() != null);

		// MsgService set the alarm at its start; it goes off
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.getNextScheduledAlarm().operation.send();
		Map<Class<?>, Service> running = new HashMap<Class<?>, Service>();
		AppHost.waitUntil("ConnService's cycle", () -> {
			try {
				runStartedServices(app, running);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return DeviceSettings.getInstance().getWifiConnectedTime() > 0; // all three answered 200
		});

		String reports = server.reports.reports.toString();
		assertTrue(reports, reports.contains("&ADR=")); // alive
		assertTrue(reports, reports.contains("b11=1")); // KPI
		assertNull("the counts are cleared on the 200 answer", SmsDatabaseHelper.getInstance().getKpiList());
		// the version check asked, but the server holds no newer APK: nothing is downloaded
		assertEquals("[1]", server.reports.updateChecks.toString());
		assertFalse(DeviceSettings.getInstance().isNeedUpgrade());
		assertFalse(running.containsKey(UpgradeService.class));
		server.stop();
	}
}
