/*
 * When the contact input loses focus, commits any typed phone number as a contact, or rejects
 * other text with a toast and clears it. It then resets the layout to its summary state: it clears
 * the search filter, deselects every chip, hides the chip scroller and shows the top container
 * before refreshing the summary.
 */
package com.dramelix.widget;

import android.view.View;
import android.widget.Toast;

import com.dramelix.util.SysUtils;

class ContactLayoutFocusListener implements View.OnFocusChangeListener {
	final ContactLayout layout;
	ContactLayoutFocusListener(ContactLayout layout) {
		this.layout = layout;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus) {
			if(layout.inputEdit.getText().toString().trim().length()>0) {
				if(SysUtils.isPhoneNumberPattern(layout.inputEdit.getText().toString().trim())) {
					layout.addContactByNumber(layout.inputEdit.getText().toString().trim());
				} else {
					Toast.makeText(layout.context, "请输入有效的联系人", Toast.LENGTH_SHORT).show();
					layout.inputEdit.setText("");
				}
			}
			if(layout.searchBarListener!=null) {
				layout.searchBarListener.onTextChanged("");
			}
			for(int i=0;i<layout.contactViews.size();i++) {
				NameChip chip = (NameChip) layout.contactViews.get(i);
				chip.deselect();
			}
			layout.contactScroll.setVisibility(View.GONE);
			layout.topContainer.setVisibility(View.VISIBLE);
			layout.updateSummary();
		}
	}
}
