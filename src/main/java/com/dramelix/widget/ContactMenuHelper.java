/*
 * Shows a titled popup menu with two fixed choices for adding a name and phone number to contacts,
 * and hands both values and the menu to ContactActionListener.
 */
package com.dramelix.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class ContactMenuHelper {
	public static void showContactChoice(View v, String strName,
			String strPhoneNumber) {
		String[] menuItems = { "新建联系人", "更新现存" };

		TitledPopupMenu popMenu = new TitledPopupMenu(v);

		popMenu.show("添加到联系人", menuItems, new ContactActionListener(
				strName, strPhoneNumber, popMenu));
	}

	/**
	 * Returns true when the package manager lists at least one activity for the intent, so a
	 * caller can check before starting it.
	 */
	static boolean canResolveIntent(Context context, Intent intent) {
		return context.getPackageManager()
				.queryIntentActivities(intent, 0).size() > 0;
	}
}
