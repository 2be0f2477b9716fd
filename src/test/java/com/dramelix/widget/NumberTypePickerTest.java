package com.dramelix.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelix.AppHost;
import com.dramelix.DrameLixApp;
import com.dramelix.R;
import com.dramelix.ui.ContactEditActivity;

/**
 * The number-type picker of the contact editor: a tap on a number's type opens the list; a listed
 * type is taken as it is, the last entry asks for a label of the user's own.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberTypePickerTest {

	private static void pick(TextView type, String label) {
		type.performClick();
		ViewGroup items = (ViewGroup) shadowOf(DrameLixApp.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.titled_popup_menu_maincontent);
		for (int i = 0; i < items.getChildCount(); i++) {
			View item = items.getChildAt(i);
			if (label.equals(item.getTag(R.id.titled_popup_menu_item_tag)))
				item.performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aListedTypeAndAnOwnLabel() {
		DrameLixApp app = AppHost.install();
		Cursor c = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID }, ContactsContract.Contacts.DISPLAY_NAME + "='李娜'", null, null);
		c.moveToFirst();
		Intent intent = new Intent(app, ContactEditActivity.class); // as ContactInfoActivity builds it
		intent.putExtra("ContactId", c.getInt(0));
		c.close();
		ContactEditActivity activity = Robolectric.buildActivity(ContactEditActivity.class, intent).setup().get();
		TextView type = (TextView) activity.findViewById(R.id.phoneNumberViewLayout).findViewById(R.id.numbertype);

		pick(type, "家庭电话");
		assertEquals("家庭电话", type.getText().toString());
		assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_HOME, ((NumberTypeTag) type.getTag()).type);

		pick(type, "自定义电话");
		CustomTagDialog dialog = (CustomTagDialog) activity.getSupportFragmentManager()
				.findFragmentByTag("Dlg_Tag_CustomNumType");
		((EditText) dialog.getView().findViewById(R.id.edittext)).setText(" 老家 ");
		dialog.getView().findViewById(R.id.confirm).performClick();
		assertEquals("老家", type.getText().toString());
		assertEquals("老家", ((NumberTypeTag) type.getTag()).label);
	}
}
