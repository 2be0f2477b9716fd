/*
 * Handles a tap on one quick-type word. It records a KPI event and logs the word against the
 * previously typed text and the result data. It then replaces the whole input with the word, puts
 * the cursor at its end and dismisses the popup.
 */
package com.dramelix.widget;

import android.view.View;
import android.widget.EditText;

import com.dramelix.net.KpiMgr;
import com.dramelix.util.QuickReplyHelper;
import com.dramelix.util.QuickTypeResult;

class QuickTypeItemClickListener implements View.OnClickListener {
	final PopupQuickType popup;
	final String originalText;
	final String itemText;
	final QuickTypeResult typeData;
	final EditText inputField;

	public void onClick(View v) {
		KpiMgr.getInstance();
		KpiMgr.submitUrl("AEO");
		QuickReplyHelper.saveLogQuickClick(this.originalText,
				this.itemText, this.typeData);
		// The input is replaced, not appended to, and the selection uses the word's length so the
		// cursor lands after it.
		this.inputField.setText(this.itemText);
		this.inputField.setSelection(this.itemText.length());
		this.popup.dismiss();
	}

	QuickTypeItemClickListener(PopupQuickType popupQuickType,
			String originalText, String itemText,
			QuickTypeResult typeData, EditText inputField) {
		this.popup = popupQuickType;
		this.originalText = originalText;
		this.itemText = itemText;
		this.typeData = typeData;
		this.inputField = inputField;
	}
}
