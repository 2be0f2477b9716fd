package com.evrovan.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.providers.MediaImages;
import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.threadchat.ChatListActivity;
import com.dramelix.ui.ChatListBackGroundSet;
import com.evrovan.wallpaper.imagemanager.DownloadAction;
import com.evrovan.wallpaper.imagemanager.ImageFileUtils;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView;
import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.util.WallpaperConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wallpaper.server.WallpaperListServer;

/**
 * A chat's background menu (更多 → 设置背景) against the wallpaper list stand-in: the preview's
 * button strip, this chat's background, save, search, album import, push and the PC list.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMenuTest {

	static final String TEL = "13912345678";

	DrameLixApp app;
	WallpaperListServer server;
	MainActivity1_4 browser;

	@Before
	public void startServer() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		server = WallpaperListServer.start();
		server.addGroup("100", "today", System.currentTimeMillis() / 1000, "101", "102", "103");
	}

	@After
	public void stopServer() throws Exception {
		// the loads still running answer before the server goes, not into the next test
		AppHost.settle();
		server.stop();
	}

	void install(boolean loaded) throws Exception {
		app = loaded ? AppHost.installLoaded() : AppHost.install();
		WallpaperConfig.getInstance().setServerUrl(server.url());
	}

	ChatListBackGroundSet menu(int thread) {
		Intent open = new Intent(app, ChatListBackGroundSet.class);
		open.putExtra("Chat_TelNode", thread);
		open.putExtra("Chat_Tel", TEL);
		open.putExtra("source", "ChatListActivity");
		return Robolectric.buildActivity(ChatListBackGroundSet.class, open).setup().get();
	}

	/** The menu's online wallpapers, showing the daily list. */
	ListView browse(ChatListBackGroundSet menu) throws Exception {
		menu.findViewById(com.dramelix.R.id.chatbg_set_wallpaper).performClick();
		browser = Robolectric.buildActivity(MainActivity1_4.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		ListView list = (ListView) browser.findViewById(R.id.lv_image);
		AppHost.waitUntil("the daily list", () -> shown(list).size() >= 3);
		return list;
	}

	/** A tap on the browser's first picture opens its preview. */
	ImagePreviewActivity preview(ChatListBackGroundSet menu) throws Exception {
		WallpaperBrowserTest.firstThumbnail(browse(menu)).performClick();
		ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
				shadowOf(browser).getNextStartedActivity()).setup().get();
		AppHost.waitUntil("the picture", preview::checkImageReady);
		return preview;
	}

	/** The pictures whose thumbnails have loaded. */
	static List<String> shown(View v) {
		List<String> names = new ArrayList<String>();
		if (v instanceof ThumbnailImageView && WallpaperBrowserTest.loadedThumbnails(v) == 1)
			names.add(String.valueOf(((ThumbnailImageView) v).getImgName()).replaceAll(".*/img/", ""));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				names.addAll(shown(((ViewGroup) v).getChildAt(i)));
		return names;
	}

	@Test
	public void aTapOnThePictureShowsTheButtons() throws Exception {
		install(false);
		ImagePreviewActivity preview = preview(menu(2));
		View strip = preview.findViewById(R.id.include_image_operate);
		assertFalse(strip.getVisibility() == View.VISIBLE);
		View page = preview.viewPager.findViewWithTag(preview.currentIndex);
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 300, 0));
		AppHost.waitUntil("the button strip", () -> strip.getVisibility() == View.VISIBLE);
	}

	@Test
	public void setFromAChatIsThatChatsBackground() throws Exception {
		install(true);
		TelNode node = null;
		for (Object o : app.telList)
			if (TEL.equals(((TelNode) o).getFormattedAddress()))
				node = (TelNode) o;
		app.setTalkingMan(node); // as the home list's row click does
		ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class).setup().get();
		chat.findViewById(com.dramelix.R.id.titlebar_btn_more).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.dramelix.R.id.chatlist_right_set_bg).performClick();
		ChatListBackGroundSet menu = Robolectric.buildActivity(ChatListBackGroundSet.class,
				shadowOf(chat).getNextStartedActivity()).setup().get();
		ImagePreviewActivity preview = preview(menu);
		MediaImages.install();
		preview.findViewById(R.id.tv_image_set_background).performClick();
		AppHost.waitUntil("the preview closes", preview::isFinishing);
		shadowOf(browser).receiveResult(shadowOf(browser).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, shadowOf(preview).getResultIntent());
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, shadowOf(browser).getResultIntent());

		SmsDatabaseHelper db = SmsDatabaseHelper.getInstance(app);
		assertNotNull(db.getChatBgPathByTel(TEL));
		assertNull(db.getChatBgPath(-1));
	}

	@Test
	public void saveKeepsThePreviewOpen() throws Exception {
		install(false);
		ImagePreviewActivity preview = preview(menu(2));
		MediaImages.install();
		preview.findViewById(R.id.tv_image_download).performClick();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		File saved = new File(ImageFileUtils.getCacheDirFor(app), ImageFileUtils.buildFileName("101", DownloadAction.DOWN));
		AppHost.waitUntil("the save", () -> saved.exists() && !progress.isShowing());
		assertFalse(preview.isFinishing());
	}

	@Test
	public void searchShowsThePicturesOfTheKeyword() throws Exception {
		install(false);
		// ten more days: the list's last row (which asks for the next page) stays off screen
		for (int day = 1; day <= 10; day++)
			server.addGroup("100", "day " + day, System.currentTimeMillis() / 1000 - day * 86400L, "2" + day);
		server.describe("101", "蓝色大海", "海");
		server.describe("102", "红色落日", "日落");
		server.describe("103", "海边小屋", "房子");
		ListView list = browse(menu(2));
		// the search panel offers the pictures' tags as hot searches
		ViewGroup hot = (ViewGroup) browser.findViewById(R.id.lvg);
		AppHost.waitUntil("the hot searches", () -> hot.getChildCount() == 3);
		((EditText) browser.findViewById(R.id.et)).setText("海");
		browser.findViewById(R.id.btn_search).performClick();
		AppHost.waitUntil("the pictures found", () -> shown(list).size() == 2);
		assertTrue(shown(list).contains("101.jpg") && shown(list).contains("103.jpg"));
		// a tap on the second picture found opens the preview on it: its save keeps that picture
		thumbnail(list, "103.jpg").performClick();
		ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
				shadowOf(browser).getNextStartedActivity()).setup().get();
		AppHost.waitUntil("the picture", preview::checkImageReady);
		MediaImages.install();
		preview.findViewById(R.id.tv_image_download).performClick();
		File saved = new File(ImageFileUtils.getCacheDirFor(app), ImageFileUtils.buildFileName("103", DownloadAction.DOWN));
		AppHost.waitUntil("the tapped picture saved", saved::exists);
	}

	static View thumbnail(View v, String name) {
		if (v instanceof ThumbnailImageView && String.valueOf(((ThumbnailImageView) v).getImgName()).endsWith("/" + name))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (thumbnail(((ViewGroup) v).getChildAt(i), name) != null)
				return thumbnail(((ViewGroup) v).getChildAt(i), name);
		return null;
	}

	@Test
	public void albumImportOnAFreshPhoneSetsTheBackground() throws Exception {
		install(false);
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "com.android.gallery";
		gallery.activityInfo.name = "Gallery";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
		ChatListBackGroundSet menu = menu(2);
		menu.findViewById(com.dramelix.R.id.chatbg_set_gallery).performClick();
		File dir = ImageFileUtils.getCacheDirFor(app);
		assertFalse(dir.exists());
		Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
		// the gallery answers with the picture picked from the phone's album
		MediaImages.install();
		Bitmap picture = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		Uri picked = Uri.parse(MediaStore.Images.Media.insertImage(app.getContentResolver(), picture, "green", ""));
		shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		assertTrue(menu.isFinishing());
		String name = SmsDatabaseHelper.getInstance(app).getChatBgPathByTel(TEL);
		assertTrue(new File(dir, ImageFileUtils.buildFileName(name, DownloadAction.DOWN)).exists());
	}

	@Test
	public void aTappedPushOpensTheScreenItNames() throws Exception {
		install(false);
		Intent push = new Intent("com.evrovan.pushservice.action.message.RECEIVE");
		push.putExtra("payload", new JSONObject().put("type", 0).put("cate_id", "100").put("cate_id_first", "100")
				.put("sound", 0).put("title", "今日壁纸").put("ticker", "新壁纸").put("content", "看看今天的")
				.put("info", "壁纸").put("pid", "p1").toString());
		app.sendBroadcast(push);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppHost.waitUntil("the notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		Intent[] opened = new Intent[1];
		AppHost.waitUntil("the screen", () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(MainActivity1_4.class.getName(), opened[0].getComponent().getClassName());
	}

	@Test
	public void aLinkFromThePcListsItsWallpaper() throws Exception {
		install(false);
		MediaImages.install();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sogouwp://fly?pid=pc1&pn=office&owp_id=102"));
		ResolveInfo screen = app.getPackageManager().resolveActivity(link, 0);
		assertEquals(ImageManageActivity.class.getName(), screen.activityInfo.name);
		ImageManageActivity manage = Robolectric.buildActivity(ImageManageActivity.class,
				link.setClassName(app, screen.activityInfo.name)).setup().get();
		AppHost.waitUntil("the PC's wallpaper", () -> {
			List items = manage.adapter.getItems();
			return items != null && items.size() == 1 && new File(((ImageItem) items.get(0)).getImagePath()).getName().startsWith("102");
		});
	}

	/** The toasts shown with this text. */
	int toasts(String text) {
		int shown = 0;
		for (Toast toast : shadowOf(app).getShownToasts())
			if (text.equals(ReflectionHelpers.getField(Shadow.extract(toast), "text")))
				shown++;
		return shown;
	}

	@Test
	public void aLinkFromThePcBindsItOnce() throws Exception {
		install(false);
		MediaImages.install();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sogouwp://fly?pid=pc1&pn=office&owp_id=102"));
		ImageManageActivity manage = Robolectric.buildActivity(ImageManageActivity.class,
				link.setClass(app, ImageManageActivity.class)).setup().get();
		String bound = app.getString(R.string.fly_bind_successed, "\"office\"");
		AppHost.waitUntil("the PC bound", () -> toasts(bound) > 0);
		AppHost.waitUntil("the PC's wallpaper", () -> manage.adapter.getItems() != null && manage.adapter.getItems().size() == 1);
		AppHost.settle();
		assertEquals(1, toasts(bound));
	}
}
