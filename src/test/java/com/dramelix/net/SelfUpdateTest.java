package com.dramelix.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephony;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Telephony;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.os.SmsReceiver;
import com.dramelix.prompt.PromptMain;
import com.dramelix.prompt.PromptMainTest;
import com.dramelix.update.NotifactionInstallActivity;
import com.evrovan.wallpaper.util.WallpaperConfig;

import app.server.AppServer;

/**
 * A connectivity change starts ConnService, which finds a newer APK on the server and downloads it in
 * the background; closing the new-message page then offers to install it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

	@Test
	public void aNewerApkIsDownloadedAndTheClosedPromptOffersToInstallIt() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		AppServer server = AppServer.start();
		WallpaperConfig.getInstance(app).setServerUrl(server.url());
		server.reports.holdApk(2, "1.1", "新版本：识别更多验证码");
		ReportsTest.onWifi(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(new File(Environment.getExternalStorageDirectory(), "dramelix"), 100000, 50000, 50000);

		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		SharedPreferences downloaded = app.getSharedPreferences("apkDownOk", Context.MODE_PRIVATE);
		Map<Class<?>, Service> running = new HashMap<Class<?>, Service>();
		AppHost.waitUntil("the background download", () -> {
			try {
				ReportsTest.runStartedServices(app, running);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return downloaded.getBoolean("SlientDownOk", false);
		});
		File apk = new File(downloaded.getString("filepath", null));
		assertArrayEquals(server.reports.apk(), Files.readAllBytes(apk.toPath()));
		assertEquals(1, server.reports.apkDownloads);

		// a message comes in; the user closes its page
		PromptMainTest.hostEmbeddedActivities(app);
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
		Intent deliver = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
		deliver.putExtra("pdus", new Object[] { PromptMainTest.deliverPdu("明天几点出发？") });
		deliver.putExtra("format", "3gpp");
		shadowOf(app).clearStartedServices();
		new SmsReceiver().onReceive(app, deliver);
		AppHost.service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		Intent[] prompt = new Intent[1];
		AppHost.waitUntil("the prompt", () -> (prompt[0] = shadowOf(app).getNextStartedActivity()) != null);
		PromptMain main = Robolectric.buildActivity(PromptMain.class, prompt[0]).setup().get();
		AppHost.waitUntil("the sender's page", () -> main.getLocalActivityManager().getActivity("13700137003") != null);
		main.getLocalActivityManager().getActivity("13700137003").findViewById(R.id.prompt_page_btn_close).performClick();

		Intent[] install = new Intent[1];
		AppHost.waitUntil("the install prompt", () -> {
			try {
				ReportsTest.runStartedServices(app, running);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;)
				if (started.getComponent() != null && started.getComponent().getClassName().equals(NotifactionInstallActivity.class.getName()))
					install[0] = started;
			return install[0] != null;
		});
		NotifactionInstallActivity page = Robolectric.buildActivity(NotifactionInstallActivity.class, install[0]).setup().get();
		assertEquals("新版本：识别更多验证码", ((TextView) page.findViewById(R.id.update_ask_prompt_text)).getText().toString());
		page.findViewById(R.id.update_ask_update_now_btn).performClick();
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(apk), view.getData());
		server.stop();
	}
}
