package com.dramelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;

/** The contact card (J4), opened from a contact's avatar on the home list. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoActivityTest {

	@Test
	public void theAvatarOpensTheCardWhichCallsTheNumber() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		Intent open = tapAvatarOf(app, "陈静");
		assertEquals(ContactInfoActivity.class.getName(), open.getComponent().getClassName());

		ContactInfoActivity card = Robolectric.buildActivity(ContactInfoActivity.class, open).setup().get();
		assertTrue(!card.isFinishing());
		assertEquals("15811112222", ((TextView) card.findViewById(R.id.contactnumber1)).getText().toString());
		assertEquals("陈静", ((TextView) card.findViewById(R.id.contactname)).getText().toString());
		card.findViewById(R.id.call_01_contactinfo).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:15811112222", call.getData().toString());
	}

	@Test
	public void theEditorRenamesTheContact() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		Intent open = tapAvatarOf(app, "陈静");
		org.robolectric.android.controller.ActivityController<ContactInfoActivity> card = Robolectric.buildActivity(
				ContactInfoActivity.class, open).setup();
		card.get().findViewById(R.id.btn_edit_contact).performClick();
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(ContactEditActivity.class.getName(), edit.getComponent().getClassName());
		ContactEditActivity editor = Robolectric.buildActivity(ContactEditActivity.class, edit).setup().get();
		TextView name = (TextView) editor.findViewById(R.id.contactname_contactedit);
		assertEquals("陈静", name.getText().toString());
		name.setText("陈静静");
		editor.findViewById(R.id.contactedit_save).performClick();
		assertTrue(editor.isFinishing());

		android.database.Cursor c = app.getContentResolver().query(android.provider.ContactsContract.Contacts.CONTENT_URI,
				new String[] { android.provider.ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		String names = "";
		while (c.moveToNext())
			names += c.getString(0) + ";";
		c.close();
		assertTrue(names, names.contains("陈静静;"));
		card.pause().resume();
		assertEquals("陈静静", ((TextView) card.get().findViewById(R.id.contactname)).getText().toString());
	}

	@Test
	public void theEditorDeletesANumberThatWasCleared() throws Exception {
		DrameLixApp app = AppHost.installLoaded();
		Intent open = tapAvatarOf(app, "陈静");
		ContactInfoActivity card = Robolectric.buildActivity(ContactInfoActivity.class, open).setup().get();
		card.findViewById(R.id.btn_edit_contact).performClick();
		ContactEditActivity editor = Robolectric.buildActivity(ContactEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		TextView number = (TextView) ((android.view.ViewGroup) editor.findViewById(R.id.phoneNumberViewLayout)).getChildAt(0).findViewById(R.id.contactnumber);
		assertEquals("15811112222", number.getText().toString());
		number.setText("");
		editor.findViewById(R.id.contactedit_save).performClick();
		assertTrue(editor.isFinishing());

		android.database.Cursor c = app.getContentResolver().query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null, android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", new String[] { "15811112222" }, null);
		int left = c.getCount();
		c.close();
		assertEquals("the cleared number is no longer stored", 0, left);
	}

	/** Opens the home list, taps the avatar on the row of the contact and returns the intent it starts. */
	static Intent tapAvatarOf(DrameLixApp app, String contact) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		ListView list = (ListView) main.findViewById(R.id.main_list_new);
		AppHost.waitUntil("the row of " + contact, () -> MainActivityTest.shown(list).contains(contact));
		int row = 0;
		while (!MainActivityTest.texts(list.getAdapter().getView(row, null, list)).contains(contact))
			row++;
		list.getAdapter().getView(row, null, list).findViewById(R.id.main_news_photo_image).performClick();
		return shadowOf(app).getNextStartedActivity();
	}
}
