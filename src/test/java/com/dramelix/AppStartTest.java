package com.dramelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelix.ui.MainActivity;

/**
 * Starts the app as a user does, with Robolectric as the host: the Application of the manifest,
 * SplashActivity from the launcher intent, MsgService bound through its binder, the device's
 * providers served by DeviceProviders. It prints the screen that opens and what its list shows, and
 * writes target/start.png. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void theFirstStartShowsTheIntroThenTheConversations() throws Exception {
		DrameLixApp app = AppHost.install();

		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.dramelix");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		View intro = splash.findViewById(R.id.btn_got_intro);
		assertEquals(View.VISIBLE, intro.getVisibility());
		intro.performClick();

		Intent next = nextScreen(app);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		AppHost.waitUntil("the conversations on the list", () -> ((ListView) main.findViewById(R.id.main_list_new)).getAdapter().getCount() >= 2);
		ListView list = (ListView) main.findViewById(R.id.main_list_new);
		System.out.println("on screen: " + main.getClass().getName());
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String text = texts(row).trim();
			System.out.println("  row " + i + ": " + text);
			shown.append(text).append('\n');
		}
		writePng(main, new File("target/start.png"));
		// newest first: the unread count, the day, the contact's name and the last message
		assertTrue(shown.toString(), shown.toString().matches(
				"(?s)1 \\| [^|]+ \\| 张伟 \\|  \\| 会议改到下午两点了。 \\|\n2 \\| [^|]+ \\| 王芳 \\|  \\| 记得买点水果。.*"));
	}

	@Test
	public void aLaterStartHandsOffAtOnce() throws Exception {
		DrameLixApp app = AppHost.install();
		app.appSettings.setV101Boot(false);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.dramelix");
		// An activity that finishes in onCreate is not resumed (as on a device): create() alone.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).create().get();
		assertEquals(View.GONE, splash.findViewById(R.id.btn_got_intro).getVisibility());
		assertTrue(splash.isFinishing());
		nextScreen(app);
	}

	@Test
	public void anotherAppsSendToOpensTheChatWithTheNumber() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		app.appSettings.setV101Boot(false);
		Intent sendTo = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:13800138001"));
		sendTo.putExtra("sms_body", "你好");
		Robolectric.buildActivity(SplashActivity.class, sendTo).create();
		Intent chat = AppHost.waitFor("a started chat", () -> shadowOf(app).getNextStartedActivity());
		assertEquals(com.dramelix.threadchat.ChatListActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("你好", chat.getStringExtra("sms_body"));
		assertEquals("the chat is the contact's", "张伟", app.getTalkingTel().name);
	}

	/** The screen that the start opens: MainActivity, once the app has its conversation list. */
	private static Intent nextScreen(DrameLixApp app) throws InterruptedException {
		Intent next = AppHost.waitFor("the splash to hand off to a screen", () -> shadowOf(app).getNextStartedActivity());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	private static String texts(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			return ((TextView) view).getText() + " | ";
		StringBuilder s = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				s.append(texts(group.getChildAt(i)));
		}
		return s.toString();
	}

	private static void writePng(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to " + file.getPath());
	}
}
