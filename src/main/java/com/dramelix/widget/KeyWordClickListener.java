/*
 * When a keyword row in PopupSuggestion is clicked, passes the stored parse word to the app's
 * openUrl together with the popup's context.
 */
package com.dramelix.widget;

import android.view.View;

class KeyWordClickListener implements View.OnClickListener {
	final PopupSuggestion popupSuggestion;
	final String keyWord;

	public void onClick(View v) {
		this.popupSuggestion.app.openUrl(this.popupSuggestion.context, this.keyWord);
	}

	KeyWordClickListener(PopupSuggestion popupSuggestion, String parseWord) {
		this.popupSuggestion = popupSuggestion;
		this.keyWord = parseWord;
	}
}
