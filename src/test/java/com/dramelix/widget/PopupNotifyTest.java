package com.dramelix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;

/**
 * An incoming taxi order SMS opens the floating taxi window over the screen (MsgService sees the
 * new row, the recogniser finds driver, plate and phone); its phone button calls the driver.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupNotifyTest {

	@Test
	public void aTaxiOrderOpensTheWindowAndItsPhoneButtonCallsTheDriver() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		// an ordinary new message first: alone, the taxi message stops the service (requests/core.md)
		ContentValues first = new ContentValues();
		first.put("address", "13912345678");
		first.put("body", "到了告诉我。");
		first.put("date", System.currentTimeMillis() - 1000);
		first.put("type", 1);
		first.put("read", 0);
		app.getContentResolver().insert(Uri.parse("content://sms"), first);
		AppHost.waitUntil("the first message in the list", () -> app.telList.stream().anyMatch(o -> "到了告诉我。".equals(((com.dramelix.bean.TelNode) o).body)));
		ContentValues sms = new ContentValues();
		sms.put("address", "10690000");
		sms.put("body", "【滴滴出行】王师傅已接单，车牌京A12345，电话13800000000，请在上车点等候。");
		sms.put("date", System.currentTimeMillis());
		sms.put("type", 1);
		sms.put("read", 0);
		app.getContentResolver().insert(Uri.parse("content://sms"), sms);
		AppHost.waitUntil("the taxi window", () -> ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews().stream()
				.anyMatch(v -> v instanceof PopupNotify));

		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		PopupNotify popup = null;
		for (View v : views)
			if (v instanceof PopupNotify)
				popup = (PopupNotify) v;
		assertEquals("王师傅", ((TextView) popup.findViewById(R.id.popup_taxi_name)).getText().toString());
		assertEquals("京A12345", ((TextView) popup.findViewById(R.id.popup_taxi_license)).getText().toString());

		popup.findViewById(R.id.popup_taxi_tel).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());

		// the service takes the window down after ten minutes
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MINUTES);
		assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(popup));
	}
}
