package com.dramelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.widget.ImageView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;

/** Avatars as the lists show them: a contact's own photo, else a round face drawn from the name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarLoaderTest {

	private static Bitmap shown(DrameLixApp app, String number) throws InterruptedException {
		ImageView view = new ImageView(app);
		AvatarLoader.getInstance().showAvatar(app.findTelByAddress(number), view);
		AppHost.waitUntil("the avatar of " + number, () -> !(view.getDrawable() instanceof AvatarDrawable));
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void aContactsPhotoElseAFaceOfTheName() throws Exception {
		DrameLixApp app = AppHost.install();
		// 李娜 has a photo (a red square) in the contacts before the app loads them
		Cursor c = app.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
				new String[] { ContactsContract.RawContacts._ID }, ContactsContract.RawContacts.CONTACT_ID
						+ "=(SELECT _id FROM view_contacts WHERE display_name='李娜')", null, null);
		c.moveToFirst();
		Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		ContentValues photo = new ContentValues();
		photo.put(ContactsContract.Data.RAW_CONTACT_ID, c.getLong(0));
		photo.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
		photo.put(ContactsContract.CommonDataKinds.Photo.PHOTO, png.toByteArray());
		c.close();
		app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, photo);
		AppHost.load(app);

		Bitmap lina = shown(app, "13912345678");
		assertEquals(Color.RED, lina.getPixel(lina.getWidth() / 2, lina.getHeight() / 2));

		Bitmap face = BitmapUtil.circleCrop(BitmapUtil.createFace(app.findTelByAddress("13800138001")));
		boolean drawn = false;
		// the face is drawn on the loader's thread: a loaded machine takes longer
		for (int i = 0; i < 20 && !drawn; i++)
			drawn = shown(app, "13800138001").sameAs(face);
		assertTrue(drawn);
	}
}
