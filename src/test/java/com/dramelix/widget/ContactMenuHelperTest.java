package com.dramelix.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelix.R;

/** "Add to contacts" (from a number's menu or a service message): a new contact gets the sender's name without its brackets. */
@RunWith(RobolectricTestRunner.class)
public class ContactMenuHelperTest {

	@Test
	public void newContactTakesTheNameWithoutBracketsAndTheNumber() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView anchor = new TextView(activity);
		activity.setContentView(anchor);
		// the phone's contacts app
		Intent insert = new Intent(Intent.ACTION_INSERT).setType(ContactsContract.RawContacts.CONTENT_TYPE);
		ResolveInfo contacts = new ResolveInfo();
		contacts.activityInfo = new ActivityInfo();
		contacts.activityInfo.packageName = "com.android.contacts";
		contacts.activityInfo.name = "ContactEditorActivity";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(insert, contacts);

		ContactMenuHelper.showContactChoice(anchor, "【招商银行】", "95555");
		ViewGroup items = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.titled_popup_menu_maincontent);
		for (int i = 0; i < items.getChildCount(); i++) {
			View item = items.getChildAt(i);
			if ("新建联系人".equals(item.getTag(R.id.titled_popup_menu_item_tag)))
				item.performClick();
		}

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, started.getAction());
		assertEquals("招商银行", started.getStringExtra(Contacts.Intents.Insert.NAME));
		assertEquals("95555", started.getStringExtra(Contacts.Intents.Insert.PHONE));
	}
}
