package com.dramelix.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.config.SettingManager;
import com.dramelix.kernel.PublicPeopleRecgonize;
import com.dramelix.net.ConnService;
import com.dramelix.util.StorageUtils;
import com.evrovan.wallpaper.util.WallpaperConfig;

import app.server.AppServer;

import com.sun.net.httpserver.HttpServer;

/** The public-number directory: on Wi-Fi, ConnService fetches a newer directory and its services are known. */
@RunWith(RobolectricTestRunner.class)
public class DataFetcherTest {

	/** The phone joins a Wi-Fi network: the connectivity broadcast, and the services it starts run. */
	static void joinWifi(DrameLixApp app) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent start; (start = shadowOf(app).getNextStartedService()) != null;)
			if (start.getComponent().getClassName().equals(ConnService.class.getName()))
				Robolectric.buildService(ConnService.class, start).create().startCommand(0, 1);
	}

	@Test
	public void aNewerDirectoryIsDownloadedAndTheServiceOnlyItNamesIsKnown() throws Exception {
		final DrameLixApp app = AppHost.install();
		AppServer server = AppServer.start();
		WallpaperConfig.getInstance(app).setServerUrl(server.url());
		server.data.addService("顺丰速运/95338,1,寄件,visitwap,http://www.sf-express.example,1,客服,call,95338");
		assertNull(PublicPeopleRecgonize.getInstance().getAppData("顺丰速运", app));

		joinWifi(app);
		AppHost.waitUntil("the new directory's service", () -> PublicPeopleRecgonize.getInstance().getAppData("顺丰速运", app) != null);
		PublicPeopleRecgonize.AppData sf = PublicPeopleRecgonize.getInstance().getAppData("95338", app);
		assertEquals("寄件,客服", PublicPeopleRecgonize.getInstance().getAppData(sf));
		String saved = new String(Files.readAllBytes(new File(StorageUtils.getFilesRootDir(app), "app_data.txt").toPath()), "UTF-8");
		assertTrue(saved.contains("顺丰速运/95338") && saved.contains("招商银行/95555"));
		AppHost.waitUntil("the directory's version kept", () -> SettingManager.getInstance().getPublicVersion() > 0);
		server.stop();
	}

	/** The directory's download fails once (the server answers 503): its version is not kept, and the next check gets it. */
	@Test
	public void aDirectoryWhoseDownloadFailedIsFetchedAtTheNextCheck() throws Exception {
		final DrameLixApp app = AppHost.install();
		final byte[] directory = "中通快递/95311,1,客服,call,95311\n".getBytes("UTF-8");
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String url = "http://127.0.0.1:" + http.getAddress().getPort();
		final byte[] newer = new JSONObject().put("status", 0).put("data", new JSONObject().put("size", directory.length)
				.put("version", 2).put("url", url + "/pubnumber/app_data.txt").toString()).toString().getBytes("UTF-8");
		final int[] downloads = { 0 };
		http.createContext("/pubnumber/", ex -> {
			byte[] body = directory;
			if (ex.getRequestURI().getPath().endsWith("/info.php"))
				body = ex.getRequestURI().getQuery().equals("ver=0") ? newer : "{\"status\":1}".getBytes("UTF-8");
			else if (++downloads[0] == 1)
				body = null;
			ex.sendResponseHeaders(body == null ? 503 : 200, body == null ? -1 : body.length);
			if (body != null)
				ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		WallpaperConfig.getInstance(app).setServerUrl(url);

		joinWifi(app);
		AppHost.waitUntil("the failed download", () -> downloads[0] == 1);
		AppHost.run(1000);
		assertEquals(0L, SettingManager.getInstance().getPublicVersion());

		ConnService.requestPublicInfo(); // the next check
		assertNotNull(AppHost.waitFor("the directory's service", () -> PublicPeopleRecgonize.getInstance().getAppData("中通快递", app)));
		AppHost.waitUntil("the directory's version kept", () -> SettingManager.getInstance().getPublicVersion() == 2);
		http.stop(0);
	}
}
