/*
 * On click, asks another app to insert or edit a contact prefilled with the stored phone number,
 * then closes the adapter's popup.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class AddContactClickListener implements View.OnClickListener {
    final MainActivityAdapter owner;
    final String phone;

    AddContactClickListener(MainActivityAdapter adapter, String phone) {
        owner = adapter;
        this.phone = phone;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        // The activity is started only when some activity resolves the intent, so startActivity
        // cannot throw ActivityNotFoundException; the popup is dismissed either way.
        if (owner.context.getPackageManager().queryIntentActivities(intent, 0)
                .size() > 0) {
            owner.activity.startActivity(intent);
        }
        owner.popupWindow.dismiss();
    }
}
