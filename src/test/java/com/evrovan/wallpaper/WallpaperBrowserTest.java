package com.evrovan.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.providers.MediaImages;
import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.ui.ChatListBackGroundSet;
import com.evrovan.wallpaper.imagemanager.DownloadAction;
import com.evrovan.wallpaper.imagemanager.ImageFileUtils;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView;
import com.evrovan.wallpaper.util.WallpaperConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import wallpaper.server.WallpaperListServer;

/**
 * The online wallpaper browser, opened from a chat's background menu, shows the daily list of
 * the wallpaper server (the stand-in in stubs/providers, set through WallpaperConfig) with each
 * thumbnail loaded from it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperBrowserTest {

	DrameLixApp app;
	WallpaperListServer server;

	@Before
	public void startServer() throws Exception {
		app = AppHost.install();
		server = WallpaperListServer.start();
		WallpaperConfig.getInstance().setServerUrl(server.url());
	}

	@After
	public void stopServer() throws Exception {
		// the loads still running answer before the server goes, not into the next test; the
		// browser asks for no page past the last one, so the app comes to rest
		AppHost.settle();
		server.stop();
	}

	static int loadedThumbnails(View v) {
		if (v instanceof ThumbnailImageView) {
			return ((ThumbnailImageView) v).getDrawable() instanceof BitmapDrawable ? 1 : 0;
		}
		int n = 0;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				n += loadedThumbnails(((ViewGroup) v).getChildAt(i));
		return n;
	}

	static MainActivity1_4 openBrowser(DrameLixApp app) {
		Intent open = new Intent(app, ChatListBackGroundSet.class);
		open.putExtra("Chat_TelNode", 2);
		open.putExtra("Chat_Tel", "13912345678");
		open.putExtra("source", "ChatListActivity");
		ChatListBackGroundSet menu = Robolectric.buildActivity(ChatListBackGroundSet.class, open).setup().get();
		menu.findViewById(com.dramelix.R.id.chatbg_set_wallpaper).performClick();
		Intent browse = shadowOf(menu).getNextStartedActivity();
		assertEquals(MainActivity1_4.class.getName(), browse.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity1_4.class, browse).setup().get();
	}

	/** The list's footer: "load more" while pages remain, "load complete" after the last. */
	static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	@Test
	public void browserShowsTheServersDailyList() throws Exception {
		// 100: the daily picks, the list the browser opens on
		server.addGroup("100", "today", System.currentTimeMillis() / 1000, "101", "102", "103");
		MainActivity1_4 browser = openBrowser(app);

		ListView list = (ListView) browser.findViewById(R.id.lv_image);
		AppHost.waitUntil("the day's thumbnails and the end of the list", () -> list.getVisibility() == View.VISIBLE && loadedThumbnails(list) >= 3
				&& footer(list).findViewById(R.id.tv_load_complete).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(3, loadedThumbnails(list));
		assertEquals(View.VISIBLE, footer(list).findViewById(R.id.tv_load_complete).getVisibility());
	}

	@Test
	public void reachingTheEndLoadsTheNextPage() throws Exception {
		// eleven days up to today: the server's pages hold ten
		long today = System.currentTimeMillis() / 1000;
		for (int day = 0; day < 11; day++)
			server.addGroup("100", "day " + day, today - day * 86400L, "1" + day);
		MainActivity1_4 browser = openBrowser(app);
		ListView list = (ListView) browser.findViewById(R.id.lv_image);
		AppHost.waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		int firstPage = list.getAdapter().getCount();
		assertEquals(View.VISIBLE, footer(list).findViewById(R.id.layout_footer).getVisibility());

		list.setSelection(firstPage - 2);
		AppHost.waitUntil("the next page", () -> {
			list.layout(0, 0, 480, 800);
			return list.getAdapter().getCount() > firstPage;
		});
		assertTrue(list.getAdapter().getCount() > firstPage);
		assertEquals(View.VISIBLE, footer(list).findViewById(R.id.tv_load_complete).getVisibility());
	}

	static ThumbnailImageView firstThumbnail(View v) {
		if (v instanceof ThumbnailImageView)
			return (ThumbnailImageView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ThumbnailImageView t = firstThumbnail(((ViewGroup) v).getChildAt(i));
				if (t != null)
					return t;
			}
		return null;
	}

	/** Opens the browser on one day of three images and taps the first: its full-size preview. */
	ImagePreviewActivity openPreview() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		server.addGroup("100", "today", System.currentTimeMillis() / 1000, "101", "102", "103");
		MainActivity1_4 browser = openBrowser(app);
		ListView list = (ListView) browser.findViewById(R.id.lv_image);
		AppHost.waitUntil("the thumbnails", () -> list.getVisibility() == View.VISIBLE && loadedThumbnails(list) >= 3);
		firstThumbnail(list).performClick();
		Intent show = shadowOf(browser).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), show.getComponent().getClassName());
		ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, show).setup().get();
		AppHost.waitUntil("the preview's image", () -> preview.checkImageReady());
		assertTrue(preview.checkImageReady());
		return preview;
	}

	@Test
	public void saveKeepsTheWallpaperOnThePhone() throws Exception {
		ImagePreviewActivity preview = openPreview();
		MediaImages.install();
		preview.findViewById(R.id.tv_image_download).performClick();
		// the first image, 101, kept in the wallpaper folder as a downloaded one
		File saved = new File(ImageFileUtils.getCacheDirFor(app), ImageFileUtils.buildFileName("101", DownloadAction.DOWN));
		AppHost.waitUntil("the saved image", () -> saved.exists());
		assertTrue(BitmapFactory.decodeFile(saved.getPath()).getWidth() > 0);
	}

	@Test
	@Config(shadows = ChatBackgroundTest.DeviceWallpaper.class)
	public void desktopPreviewSetsTheHomeWallpaper() throws Exception {
		ImagePreviewActivity preview = openPreview();
		Intent desk = null;
		for (int tap = 0; tap < 3 && desk == null; tap++) {
			preview.findViewById(R.id.tv_wallpaper_preview).performClick();
			for (int i = 0; i < 10 && desk == null; i++) {
				AppHost.run(100);
				// the first zoom may also open the one-time guide
				Intent next = shadowOf(preview).getNextStartedActivity();
				if (next != null && next.getComponent().getClassName().equals(WallpaperPreviewActivity.class.getName()))
					desk = next;
			}
		}
		assertNotNull(desk);
		WallpaperPreviewActivity deskPreview = Robolectric.buildActivity(WallpaperPreviewActivity.class, desk).setup().get();
		ChatBackgroundTest.DeviceWallpaper.home = null;
		deskPreview.findViewById(R.id.ib_bottom_icon).performClick();
		AppHost.waitUntil("the home screen wallpaper", () -> ChatBackgroundTest.DeviceWallpaper.home != null);
		assertNotNull(ChatBackgroundTest.DeviceWallpaper.home);
	}
}
