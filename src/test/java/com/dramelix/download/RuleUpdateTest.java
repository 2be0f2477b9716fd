package com.dramelix.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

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
}
