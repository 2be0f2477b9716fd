/*
 * Handles PromptPage's UI messages and logs each id. 1003 shows or hides the app layout based on
 * an AppData payload, 1000 passes a reply tip to doOnReplyItemClick, 1001 opens the thread given
 * in arg1, and 10000 dismisses the recognition popup if it is still showing.
 */
package com.dramelix.prompt;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.dramelix.R;
import com.dramelix.kernel.PublicPeopleRecgonize;
import com.dramelix.util.FileLogger;

class PromptPageHandler extends Handler {
	final PromptPage page;

	PromptPageHandler(PromptPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message message) {
		FileLogger.warn("PromptPage", (new StringBuilder()).append("mPageHandler handleMessage id=").append(message.what).toString());
		switch (message.what) {
		default:
			break;
		case 1003:
			FileLogger.warn("PromptPage", "handleMessage Page_Msg_App_Data_Callback");
			PublicPeopleRecgonize.AppData appData = (PublicPeopleRecgonize.AppData) message.obj;
			View appLayout = page.findViewById(R.id.prompt_page_app_layout);
			// A non-null AppData makes the layout visible and clickable, and a click closes the
			// page; null hides the layout.
			if (appData != null) {
				appLayout.setVisibility(View.VISIBLE);
				ImageView appIcon = (ImageView) page.findViewById(R.id.prompt_page_app_icon);
				appLayout.setOnClickListener(new AppIconClickListener(this));
			} else {
				appLayout.setVisibility(View.GONE);
			}
			break;
		case 1000:
			FileLogger.warn("PromptPage", "handleMessage Page_Msg_Tips_Click");
			// obj must be a String array of at least two elements; the first two go to
			// doOnReplyItemClick in order.
			String tips[] = (String[]) message.obj;
			page.doOnReplyItemClick(tips[0], tips[1]);
			break;
		case 1001:
			FileLogger.warn("PromptPage", "handleMessage Page_Msg_Item_Click");
			page.doOpenThread(message.arg1);
			break;
		case 10000:
			// InputTextWatcher removes this message when it dismisses the popup itself.
			if (page.recognPopup != null && page.recognPopup.isShowing()) {
				page.recognPopup.dismiss();
			}
			break;
		}
	}
}
