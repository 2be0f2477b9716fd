/*
 * Opens the system contact-insert screen, prefilled with a sender's name and phone, then closes
 * the adapter's popup menu. The name is trimmed first, and one enclosing bracket is stripped from
 * each end.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.List;

class AddContactListener
implements View.OnClickListener
{
	AddContactListener(SpamListAdapter adapter, String name, String phone)
	{
		this.adapter = adapter;
		this.name = name;
		this.phone = phone;
	}

	public void onClick(View v)
	{
		StringBuilder displayName = new StringBuilder("");
		String nameString;
		char c;
		if ((this.name != null) && (this.name.trim().length() > 0)) {
			displayName.append(this.name.trim());
			nameString = this.name.trim();
			// Each end is checked on its own, so "[Bank" becomes "Bank" and "【Shop】" becomes
			// "Shop".
			c = nameString.charAt(0);
			if ((c == '[') || (c == '【'))
				displayName.deleteCharAt(0);

			// Uses displayName's current length, so the last char is still found after the first
			// one was deleted.
			c = nameString.charAt(-1 + nameString.length());
			if ((c == ']') || (c == '】'))
				displayName.deleteCharAt(-1 + displayName.length());

		}

		Intent intent = new Intent("android.intent.action.INSERT");
		intent.setType("vnd.android.cursor.dir/raw_contact");
		intent.putExtra("name", displayName.toString());
		intent.putExtra("phone", this.phone);
		PackageManager packageManager = adapter.context.getPackageManager();
		// The intent starts only when some activity resolves it, which avoids an
		// ActivityNotFoundException; the popup closes either way.
		List handlers = packageManager.queryIntentActivities(intent, 0);
		if (handlers.size() > 0)
			this.adapter.context.startActivity(intent);
		this.adapter.popupWindow.dismiss();
	}

	final SpamListAdapter adapter;
	final String name;
	final String phone;
}
