package com.dramelix.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.config.SettingManager;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.ui.AboutActivity;
import com.dramelix.ui.SettingActivity;
import com.dramelix.widget.ConfirmDialog;
import com.evrovan.wallpaper.util.WallpaperConfig;

import app.server.AppServer;

import com.sun.net.httpserver.HttpServer;

/**
 * The rule database update: the server holds analyse.db with one rule more (a share's 提取码 is a
 * verification code); the daily check and Settings → About's engine check put it in the app's files,
 * and after the restart the app recognises what only the new rule knows.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleUpdateTest {
	private static final String SHARE = "【百度网盘】文件已分享给你，提取码：x7k2";
	private static final long SHIPPED = 1446189784759L;

	DrameLixApp app;
	AppServer server;

	@Before
	public void newerRules() throws Exception {
		app = AppHost.install();
		server = AppServer.start();
		WallpaperConfig.getInstance(app).setServerUrl(server.url());
		server.data.addRule(5, "提取码", "(?<strVCodeName>提取码)[:：\\s]*(?<strNumber>[0-9A-Za-z]{4,8})(?![0-9A-Za-z])");
		assertNull(app.getRecognHelper().GetVCodeRecogn(SHARE, ContentRecognHelper.INBOX));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theDailyCheckReplacesTheRulesAndTheNewRuleRecognisesAfterTheRestart() throws Exception {
		DataFetcherTest.joinWifi(app);
		AppHost.waitUntil("the newer analyse.db", () -> SettingManager.getInstance().getAnaDbVerCode() > SHIPPED);
		assertTrue(DownloadHelper.getAnalyseDbFile().length() > 0);

		// the restart that scheduleAnalyseDbCheck asks for: a new process builds the recogniser anew
		Field single = ContentRecognHelper.class.getDeclaredField("s_lpthis");
		single.setAccessible(true);
		single.set(null, null);
		Field held = DrameLixApp.class.getDeclaredField("recognHelper");
		held.setAccessible(true);
		held.set(app, null);
		ContentRecognHelper.VCodeRecogn code = app.getRecognHelper().GetVCodeRecogn(SHARE, ContentRecognHelper.INBOX);
		assertEquals("x7k2", code.strOriVCode);
		assertEquals("百度网盘", code.strName);
	}

	@Test
	public void aboutsEngineCheckOffersTheDownloadAndThenSaysItIsTheLatest() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.aboutRow).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		about.findViewById(R.id.about_engine_update).performClick();
		AppHost.waitUntil("the download offer", () -> about.getSupportFragmentManager().findFragmentByTag(ConfirmDialog.class.getName()) != null);
		((ConfirmDialog) about.getSupportFragmentManager().findFragmentByTag(ConfirmDialog.class.getName())).getView()
				.findViewById(R.id.cancel_confrim_dialog_confirm).performClick();
		AppHost.waitUntil("下载成功", () -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(SettingManager.getInstance().getAnaDbVerCode() > SHIPPED);
		assertTrue(DownloadHelper.getAnalyseDbFile().length() > 0);

		about.findViewById(R.id.about_engine_update).performClick();
		AppHost.waitUntil("已是最新版本!", () -> "已是最新版本!".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A later update whose download breaks off midway leaves the rules of the last one in place. */
	@Test
	public void aDownloadThatBreaksOffKeepsTheRulesInPlace() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.aboutRow).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		downloadFromAbout(about, "下载成功");

		// a newer database is offered, but the connection drops after its first bytes
		final byte[] part = Arrays.copyOf(Files.readAllBytes(DownloadHelper.getAnalyseDbFile().toPath()), 4096);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String url = "http://127.0.0.1:" + http.getAddress().getPort();
		final byte[] newer = new JSONArray().put(new JSONObject().put("url", url + "/api/analyse.db")
				.put("date", System.currentTimeMillis() + 60000).put("version", "20990101000000")).toString().getBytes("UTF-8");
		http.createContext("/api/", ex -> {
			boolean db = ex.getRequestURI().getPath().endsWith("/analyse.db");
			ex.sendResponseHeaders(200, db ? 0 : newer.length);
			ex.getResponseBody().write(db ? part : newer);
			ex.getResponseBody().flush();
			if (db)
				throw new IOException("connection lost");
			ex.close();
		});
		http.start();
		WallpaperConfig.getInstance(app).setServerUrl(url);
		downloadFromAbout(about, "下载失败");
		http.stop(0);

		// the restart: a new process builds the recogniser anew
		Field single = ContentRecognHelper.class.getDeclaredField("s_lpthis");
		single.setAccessible(true);
		single.set(null, null);
		Field held = DrameLixApp.class.getDeclaredField("recognHelper");
		held.setAccessible(true);
		held.set(app, null);
		ContentRecognHelper.VCodeRecogn code = app.getRecognHelper().GetVCodeRecogn(SHARE, ContentRecognHelper.INBOX);
		single.set(null, null); // the next test's process builds its own
		assertEquals("x7k2", code.strOriVCode);
	}

	/** About's engine check offers the newer database; the user takes it and the download ends with the toast. */
	private static void downloadFromAbout(AboutActivity about, String toast) throws InterruptedException {
		about.findViewById(R.id.about_engine_update).performClick();
		AppHost.waitUntil("the download offer", () -> about.getSupportFragmentManager().findFragmentByTag(ConfirmDialog.class.getName()) != null);
		((ConfirmDialog) about.getSupportFragmentManager().findFragmentByTag(ConfirmDialog.class.getName())).getView()
				.findViewById(R.id.cancel_confrim_dialog_confirm).performClick();
		AppHost.waitUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}
}
