/*
 * Launches the system insert-or-edit contact screen with the phone prefilled, so the number can go
 * to a new or an existing contact, then closes the adapter's popup menu.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.List;

class NewContactListener
implements View.OnClickListener
{
	NewContactListener(SpamListAdapter adapter, String phone)
	{
		this.adapter = adapter;
		this.phone = phone;
	}

	public void onClick(View v)
	{
		Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT");
		intent.setType("vnd.android.cursor.item/contact");
		intent.putExtra("phone", this.phone);
		PackageManager packageManager = adapter.context.getPackageManager();
		// The activity starts only if something resolves the intent; the popup is dismissed in
		// both cases.
		List list = packageManager.queryIntentActivities(intent, 0);
		if (list.size() > 0)
			this.adapter.context.startActivity(intent);
		this.adapter.popupWindow.dismiss();
	}

	final SpamListAdapter adapter;
	final String phone;
}
