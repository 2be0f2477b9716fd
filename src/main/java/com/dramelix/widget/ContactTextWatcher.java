package com.dramelix.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.dramelix.util.DbCompat;

/**
 * Watches typing in the contact input. After each change the full text goes to the text listener,
 * and any non-empty text unselects all chips. onTextChanged drops the last typed character and
 * treats the rest as a candidate contact: valid text becomes a chip, invalid text is written back
 * without that character, and text of one character or less is cleared with a toast.
 */
class ContactTextWatcher implements TextWatcher {
	final ContactLayout layout;
	
	ContactTextWatcher(ContactLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if (null != layout.textListener) {
			layout.textListener.onInputChanged(layout.inputEdit.getText().toString());
		}
		if (layout.inputEdit.getText().toString().length() > 0) {
			for (int i = 0; i < layout.numberViews.size(); i++) {
				((ContactNumberView) layout.numberViews.get(i)).unselect();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = s.toString();
		if (str.endsWith(" ") || str.endsWith("")||str.endsWith(",")||str.endsWith("")) {
			if (layout.inputEdit.getText().toString().length() > 1) {
				// For example, "abc," gives "abc" as the candidate.
				String numTemp = str.substring(0,layout.inputEdit.getText().toString().length()-1);
				if(DbCompat.isValidContact(numTemp)){
					// Detached while adding so text changes made by addNumber do not run through
					// this watcher again; it is reattached right after.
					layout.inputEdit.removeTextChangedListener(this);
					layout.addNumber(numTemp);
					layout.inputEdit.addTextChangedListener(this);
				}else{
					layout.inputEdit.setText(numTemp);
					// Keeps the cursor at the end of the shortened text.
					layout.inputEdit.setSelection(numTemp.length());
				}
			} else {
				Toast.makeText(layout.context, "请输入有效的联系人", Toast.LENGTH_SHORT).show();
				layout.inputEdit.setText("");
			}
		}
		
	}
	
}
