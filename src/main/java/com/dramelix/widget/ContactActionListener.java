/*
 * Runs the action picked from a contact menu, chosen by the tapped item's tag text. "新建联系人" opens
 * the system editor for a new contact with a cleaned name and the number, and "更新现存" adds the
 * number to a contact the user picks. Other tags are ignored. Both handled tags dismiss the menu,
 * even when no app accepts the intent.
 */
package com.dramelix.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.view.View;

import com.dramelix.R;

final class ContactActionListener implements View.OnClickListener {
	final String name, number;
	final TitledPopupMenu menu;
	ContactActionListener(String name, String number, TitledPopupMenu menu) {
		this.name = name;
		this.number = number;
		this.menu = menu;
	}
	@Override
	public void onClick(View v) {
		final Context context = v.getContext();
		final String tag = (String) v.getTag(R.id.titled_popup_menu_item_tag);
		if(tag.equals("新建联系人")) {
			final StringBuilder sb = new StringBuilder("");
			// Strips one leading '[' or '【' and one trailing ']' or '】', so " [Alice] " gives
			// "Alice"; a null or blank name sends an empty name.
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
	    	intent.putExtra(Contacts.Intents.Insert.PHONE, number);
	    	// Checking for a handler first avoids the exception startActivity throws when no
	    	// activity matches.
	    	if(ContactMenuHelper.canResolveIntent(context, intent)) {
	    		context.startActivity(intent);
	    	}
	    	menu.dismiss();
		} else if(tag.equals("更新现存")) {
			Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
			intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
			intent.putExtra(Contacts.Intents.Insert.PHONE, number);
			if(ContactMenuHelper.canResolveIntent(context, intent)) {
				context.startActivity(intent);
			}
			menu.dismiss();
		}
	}
}
