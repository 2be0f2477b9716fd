package com.dramelix.widget;

import android.view.View;
import android.widget.Toast;

import com.dramelix.util.DbCompat;

/**
 * Reacts only to the contact input losing focus. Non-blank trimmed text is added as a chip when
 * DbCompat accepts it, otherwise a toast asks for a valid contact and the input is cleared. The
 * text listener then receives an empty string, all chips are unselected, and the view collapses
 * back to its summary, which is refreshed.
 */
class ContactFocusChangeListener implements View.OnFocusChangeListener {
	final ContactLayout layout;
	
	ContactFocusChangeListener(ContactLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (layout.inputEdit.getText().toString().trim().length() > 0) {
				
				if(DbCompat.isValidContact(layout.inputEdit.getText().toString().trim())){
					layout.addNumber(layout.inputEdit.getText().toString().trim());
				}else{
					Toast.makeText(layout.context, "请输入有效的联系人", Toast.LENGTH_SHORT).show();
					layout.inputEdit.setText("");
				}
				
			}
			// Reported as empty even when the text was just turned into a chip.
			if (null != layout.textListener) {
				layout.textListener.onInputChanged("");
			}
			for (int i = 0; i < layout.numberViews.size(); i++) {
				((ContactNumberView) layout.numberViews.get(i)).unselect();
			}
			layout.editLayout.setVisibility(View.GONE);
			layout.collapsedView.setVisibility(View.VISIBLE);
			layout.updateCollapsedView();
		}
			
		
	}
}
