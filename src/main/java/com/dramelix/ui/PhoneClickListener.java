/*
 * Opens the adapter's popup menu for a bare phone number with no name; a null or empty phone makes
 * the click a no-op.
 */
package com.dramelix.ui;

import android.view.View;

class PhoneClickListener
implements View.OnClickListener
{
	PhoneClickListener(SpamListAdapter adapter, String phone)
	{
		this.adapter = adapter;
		this.phone = phone;
	}

	public void onClick(View v)
	{
		if ((this.phone != null) && (this.phone.length() > 0))
		this.adapter.showPopupMenu("", this.phone);
	}

	final SpamListAdapter adapter;
	final String phone;
}
