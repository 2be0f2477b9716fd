package com.dramelix.ui;

import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.evrovan.wallpaper.util.WallpaperConfig;

import app.server.AppServer;

/** Avatar sync: a stranger's service name that has a picture on the server gets it in the stranger list (on Wi-Fi). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrangerAvatarTest {
	private static final String BODY = "【顺丰速运】您的快件已由前台代收";

	@Test
	public void theServicesPictureIsItsAvatar() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		AppServer server = AppServer.start();
		WallpaperConfig.getInstance(app).setServerUrl(server.url());
		Bitmap blue = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		blue.compress(Bitmap.CompressFormat.PNG, 100, png);
		server.data.putPicture("顺丰速运", png.toByteArray());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ContentValues sms = new ContentValues();
		sms.put("address", "10695558012345");
		sms.put("body", BODY);
		sms.put("date", System.currentTimeMillis() - 60000L);
		sms.put("type", 1);
		app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);

		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		ListView home = (ListView) main.findViewById(R.id.main_list_new);
		AppHost.waitUntil("the service's picture as its avatar in the list", () -> {
			for (int row = 0; row < home.getAdapter().getCount(); row++) {
				View view = home.getAdapter().getView(row, null, home);
				if (MainActivityTest.texts(view).contains(BODY)) {
					Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.main_news_photo_image)).getDrawable()).getBitmap();
					return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == Color.BLUE;
				}
			}
			return false;
		});
		server.stop();
	}
}
