/*
 * Applies one spelling correction when its suggestion row is clicked. It first checks that the
 * target range still fits the input, then logs the click, splices the corrected text into the
 * field and closes the suggestion popup.
 */
package com.dramelix.widget;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.dramelix.net.KpiMgr;
import com.dramelix.util.FileLogger;
import com.dramelix.util.QuickReplyHelper;
import com.dramelix.util.ValidItem;

class CorrectWordClickListener implements View.OnClickListener {
	final PopupSuggestion popupSuggestion;
	final EditText inputField;
	final ValidItem correctItem;

	public void onClick(View v) {
		FileLogger.debug("PopupSuggestion", "addCorrectWord onClick In");

		Editable text = this.inputField.getText();
		// The input may have changed since the suggestion was built; for example, pos 3 and len 2
		// need at least 5 characters, and otherwise only the popup is dismissed.
		if (text.length() >= this.correctItem.pos
				+ this.correctItem.len) {
			KpiMgr.getInstance();
			KpiMgr.submitUrl("AEM");
			QuickReplyHelper.saveLogCorrectClick(text
					.toString(), this.correctItem);

			text.replace(this.correctItem.pos,
					this.correctItem.pos + this.correctItem.len,
					this.correctItem.corrected);

			// Setting the text back as a plain string drops the spans that were set earlier, such
			// as the red marking from addCorrectWord, and the cursor is then moved to the end.
			text = this.inputField.getText();

			this.inputField.setText(text.toString());
			this.inputField.setSelection(text.length());
		}

		this.popupSuggestion.dismiss();
	}

	CorrectWordClickListener(PopupSuggestion popupSuggestion, EditText inputField,
			ValidItem correctItem) {
		this.popupSuggestion = popupSuggestion;
		this.inputField = inputField;
		this.correctItem = correctItem;
	}
}
