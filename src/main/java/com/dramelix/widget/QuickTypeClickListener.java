/*
 * Handles a tap on one quick-reply item by putting its text into the input field.
 */
package com.dramelix.widget;

import android.view.View;
import android.widget.EditText;

import com.dramelix.net.KpiManager;
import com.dramelix.util.QuickRespond;
import com.dramelix.util.RespondHelper;

class QuickTypeClickListener implements android.view.View.OnClickListener {
	final PopupQuickType owner;
	private final String keyword;
	private final String itemText;
	private final QuickRespond suggestion;
	private final EditText editText;

	QuickTypeClickListener(PopupQuickType popupsuggestion, String keyword,
			String item, QuickRespond suggestion, EditText anchor) {
		owner = popupsuggestion;
		this.keyword = keyword;
		itemText = item;
		this.suggestion = suggestion;
		editText = anchor;
	}

	/**
	 * A KPI code is sent and the click logged with the keyword and item before the text is
	 * applied; the cursor goes to the end and the popup closes.
	 */
	public void onClick(View view) {
		KpiManager.getInstance();
		KpiManager.submitKpiString("AEO");
		RespondHelper.logQuickClick(keyword, itemText, suggestion);
		editText.setText(itemText);
		editText.setSelection(itemText.length());
		owner.dismiss();
	}
}
