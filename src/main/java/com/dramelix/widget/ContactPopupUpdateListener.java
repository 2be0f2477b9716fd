/*
 * Sends the popup's phone number to the system's insert-or-edit flow, letting the user pick an
 * existing contact to add it to, then dismisses the popup.
 */
package com.dramelix.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.view.View;

class ContactPopupUpdateListener implements View.OnClickListener {
	final ContactPopupMenu popupWindow;
	final String phone;
	final Context context;
	ContactPopupUpdateListener(ContactPopupMenu menu, String phone,Context context) {
		popupWindow = menu;
		this.phone = phone;
		this.context = context;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		intent.putExtra(Contacts.Intents.Insert.PHONE, phone);		
		// Dismissal happens even when no activity can take the intent, so the tap then just closes
		// the popup.
		if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
			context.startActivity(intent);
		}
		popupWindow.dismiss();
		
	}
}
