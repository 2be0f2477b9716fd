package com.evrovan.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.ui.ChatListBackGroundSet;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView;
import com.evrovan.wallpaper.util.WallpaperConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wallpaper.server.WallpaperListServer;

/**
 * The online wallpaper browser, opened from a chat's background menu, shows the daily list of
 * the wallpaper server (the stand-in in stubs/providers, set through WallpaperConfig) with each
 * thumbnail loaded from it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperBrowserTest {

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

	@Test
	public void browserShowsTheServersDailyList() throws Exception {
		DrameLixApp app = AppHost.install();
		WallpaperListServer server = WallpaperListServer.start();
		try {
			WallpaperConfig.getInstance().setServerUrl(server.url());
			// 100: the daily picks, the list the browser opens on
			server.addGroup("100", "day one", 1700000000L, "101", "102", "103");

			Intent open = new Intent(app, ChatListBackGroundSet.class);
			open.putExtra("Chat_TelNode", 2);
			open.putExtra("Chat_Tel", "13912345678");
			open.putExtra("source", "ChatListActivity");
			ChatListBackGroundSet menu = Robolectric.buildActivity(ChatListBackGroundSet.class, open).setup().get();
			menu.findViewById(com.dramelix.R.id.chatbg_set_wallpaper).performClick();
			Intent browse = shadowOf(menu).getNextStartedActivity();
			assertEquals(MainActivity1_4.class.getName(), browse.getComponent().getClassName());
			MainActivity1_4 browser = Robolectric.buildActivity(MainActivity1_4.class, browse).setup().get();

			View root = browser.getWindow().getDecorView();
			for (int i = 0; i < 50 && loadedThumbnails(root) < 3; i++)
				AppHost.run(100);
			ListView list = (ListView) browser.findViewById(R.id.lv_image);
			assertEquals(View.VISIBLE, list.getVisibility());
			assertEquals(3, loadedThumbnails(list));
		} finally {
			server.stop();
		}
	}
}
