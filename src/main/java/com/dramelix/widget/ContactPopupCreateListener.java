/*
 * Opens the system editor for a new contact from the popup's create button, passing the phone and
 * the name with one enclosing bracket pair removed, then dismisses the popup.
 */
package com.dramelix.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.view.View;

class ContactPopupCreateListener implements View.OnClickListener {
	final ContactPopupMenu popupWindow;
	final String name, phone;
	final Context context;
	ContactPopupCreateListener(ContactPopupMenu menu, String name, String phone,Context context) {
		popupWindow = menu;
		this.name = name;
		this.phone = phone;
		this.context = context;
	}
	@Override
	public void onClick(View v) {
		final StringBuilder sb = new StringBuilder("");
		// Only one leading '[' or '【' and one trailing ']' or '】' are removed: "【Bob】" gives
		// "Bob", while a name that is just "]" ends up empty.
		if(name!=null&&name.trim().length()>0) {
			sb.append(name.trim());
			char p = sb.charAt(0);
			if(p=='['||p=='【') {
				sb.deleteCharAt(0);
			}
			int l = sb.length();
			if(sb.length()>0) {
				p = sb.charAt(l-1);
				if(p==']'||p=='】') {
					sb.deleteCharAt(l-1);
				}
			}
		}
		final Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		intent.putExtra(Contacts.Intents.Insert.NAME, sb.toString());
    	intent.putExtra(Contacts.Intents.Insert.PHONE, phone);
		// Starting only when some activity resolves avoids a crash on devices with no contacts
		// editor.
		if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
			context.startActivity(intent);
		}
		popupWindow.dismiss();
	}
}
