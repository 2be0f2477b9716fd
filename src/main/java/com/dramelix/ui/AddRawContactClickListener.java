/*
 * On click, opens an insert screen for a new raw contact with a cleaned-up name and the stored
 * phone number, then closes the adapter's popup.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class AddRawContactClickListener implements View.OnClickListener {
    final MainActivityAdapter owner;
    final String name;
    final String phone;

    AddRawContactClickListener(MainActivityAdapter adapter, String name,
                               String phone) {
        owner = adapter;
        this.name = name;
        this.phone = phone;
    }

    @Override
    public void onClick(View view) {
        String contactname;
        {
            // Trims the name, then strips one leading '[' or '【' and one trailing ']' or '】'; for
            // example "[Bank]" becomes "Bank". A null or blank name gives an empty string.
            StringBuilder sb = new StringBuilder("");
            if (name != null && name.trim().length() > 0) {
                sb.append(name.trim());
                char ch = sb.charAt(0);
                if (ch == '[' || ch == '【') {
                    sb.deleteCharAt(0);
                }
                int length = sb.length();
                // Length is checked again because removing the opening bracket can empty the
                // builder, as with a name of just "[", and charAt would then fail.
                if (sb.length() > 0) {
                    ch = sb.charAt(length - 1);
                    if (ch == ']' || ch == '】') {
                        length--;
                        sb.deleteCharAt(length);
                    }
                }
            }
            contactname = sb.toString();
        }

        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        // The extras use the plain keys "name" and "phone", not the ContactsContract insert
        // constants.
        intent.putExtra("name", contactname);
        intent.putExtra("phone", phone);
        // The activity is launched only when some activity can handle the intent; the popup is
        // closed regardless.
        if (owner.context.getPackageManager().queryIntentActivities(intent, 0)
                .size() > 0) {
            owner.activity.startActivity(intent);
        }
        owner.popupWindow.dismiss();
    }
}
