/*
 * Delivers delayed show requests for a PopupSuggestion. Message 1000 carries the anchor View in
 * obj and triggers showForLayout. Every message id is logged, and other ids are ignored.
 */
package com.dramelix.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dramelix.util.FileLogger;

class PopupSuggestionHandler extends Handler {
	final PopupSuggestion popupSuggestion;

	PopupSuggestionHandler(PopupSuggestion popupSuggestion) {
		this.popupSuggestion = popupSuggestion;
	}

	public void handleMessage(Message msg) {
		FileLogger.warn(
				"PopupSuggestion",
				new StringBuilder().append("mShowHandler handleMessage id=")
						.append(msg.what).toString());
		switch (msg.what) {
		case 1000:
			this.popupSuggestion.showForLayout((View) msg.obj);
		}
	}
}
