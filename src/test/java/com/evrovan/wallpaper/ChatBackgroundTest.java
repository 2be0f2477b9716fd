package com.evrovan.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.providers.MediaImages;
import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.ui.ChatListBackGroundSet;
import com.evrovan.wallpaper.imagemanager.DownloadAction;
import com.evrovan.wallpaper.imagemanager.ImageFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A chat's background menu, "local backgrounds": the manager lists the saved backgrounds, a tap
 * previews one, and the preview's buttons set it for this chat or for all chats. The chat screen
 * (ChatListActivity.loadBackground) then finds the name in SmsDatabaseHelper and the file in the
 * wallpaper folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatBackgroundTest {

	static final String TEL = "13912345678";

	DrameLixApp app;
	ChatListBackGroundSet menu;

	/** Opens the chat's background menu, then "local", then taps the first saved background. */
	ImagePreviewActivity openPreviewOfSavedBackground() throws Exception {
		app = AppHost.install();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		File dir = new File(Environment.getExternalStorageDirectory(), "dramelix/Sogou-Wallpaper");
		assertTrue(dir.mkdirs() || dir.isDirectory());
		Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(new File(dir, "blue_sky_1001.jpg"));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		Intent open = new Intent(app, ChatListBackGroundSet.class);
		open.putExtra("Chat_TelNode", 2);
		open.putExtra("Chat_Tel", TEL);
		open.putExtra("source", "ChatListActivity");
		menu = Robolectric.buildActivity(ChatListBackGroundSet.class, open).setup().get();
		menu.findViewById(com.dramelix.R.id.chatbg_set_local).performClick();
		Intent manageIntent = shadowOf(menu).getNextStartedActivity();
		assertEquals(ImageManageActivity.class.getName(), manageIntent.getComponent().getClassName());
		ImageManageActivity manage = Robolectric.buildActivity(ImageManageActivity.class, manageIntent).setup().get();

		ListView grid = (ListView) manage.findViewById(R.id.list_view);
		AppHost.waitUntil("the saved backgrounds", () -> grid.getChildCount() > 0);
		grid.getChildAt(0).findViewById(R.id.iv_image0).performClick();
		Intent previewIntent = shadowOf(manage).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
		ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
		AppHost.waitUntil("the preview's image", () -> preview.checkImageReady());
		manageActivity = manage;
		return preview;
	}

	ImageManageActivity manageActivity;

	/** Hands the preview's result back through the manager to the background menu. */
	void returnResult(ImagePreviewActivity preview) throws Exception {
		AppHost.waitUntil("the preview to finish", () -> preview.isFinishing());
		assertTrue(preview.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		shadowOf(manageActivity).receiveResult(shadowOf(manageActivity).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, shadowOf(preview).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(manageActivity).getResultCode());
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, shadowOf(manageActivity).getResultIntent());
		assertTrue(menu.isFinishing());
	}

	static File chatScreenFile(String name) {
		return new File(ImageFileUtils.getCacheDirFor(null), ImageFileUtils.buildFileName(name, DownloadAction.DOWN));
	}

	@Test
	public void setAsThisChatsBackground() throws Exception {
		ImagePreviewActivity preview = openPreviewOfSavedBackground();
		preview.findViewById(R.id.tv_image_set_background).performClick();
		returnResult(preview);

		String name = SmsDatabaseHelper.getInstance(app).getChatBgPathByTel(TEL);
		assertNotNull(name);
		assertTrue(chatScreenFile(name).exists());
	}

	@Test
	public void setAsAllChatsBackground() throws Exception {
		ImagePreviewActivity preview = openPreviewOfSavedBackground();
		preview.findViewById(R.id.tv_image_set_allbackground).performClick();
		returnResult(preview);

		String name = SmsDatabaseHelper.getInstance(app).getChatBgPath(-1);
		assertNotNull(name);
		assertTrue(chatScreenFile(name).exists());
	}

	/**
	 * The device's WallpaperManager: Robolectric's own shadow of it does not load with this SDK
	 * (it names android.app.wallpaper.WallpaperDescription, which SDK 35 lacks), so this one keeps
	 * the bitmap set.
	 */
	@Implements(WallpaperManager.class)
	public static class DeviceWallpaper {
		static Bitmap home;

		@Implementation
		protected void setBitmap(Bitmap bitmap) {
			home = bitmap;
		}
	}

	@Test
	@Config(shadows = DeviceWallpaper.class)
	public void setAsHomeScreenWallpaper() throws Exception {
		ImagePreviewActivity preview = openPreviewOfSavedBackground();
		DeviceWallpaper.home = null;
		preview.findViewById(R.id.tv_set_wallpaper).performClick();
		AppHost.waitUntil("the home screen wallpaper", () -> DeviceWallpaper.home != null);
		assertNotNull(DeviceWallpaper.home);
		Bitmap set = DeviceWallpaper.home;
		int pixel = set.getPixel(set.getWidth() / 2, set.getHeight() / 2);
		assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 60);
	}

	@Test
	public void shareOffersTheImageToOtherApps() throws Exception {
		ImagePreviewActivity preview = openPreviewOfSavedBackground();
		MediaImages.install();
		preview.findViewById(R.id.tv_image_info).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.iv_more).performClick();
		Intent chooser = AppHost.waitFor("the share chooser", () -> shadowOf(preview).getNextStartedActivity());
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		Bitmap shared = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(image));
		assertTrue(Color.blue(shared.getPixel(shared.getWidth() / 2, shared.getHeight() / 2)) > 200);
	}
}
