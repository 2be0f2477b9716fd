/*
 * Closes the reply-number panel it was built with: it starts the slide-out animation, hides the
 * panel at once and submits an "AEJ" event asynchronously.
 */
package com.dramelix.threadchat;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.dramelix.net.KpiMgr;

final class CloseReplyClickListener implements View.OnClickListener {
	final View view;
	
	CloseReplyClickListener(View view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		TranslateAnimation slide = ChatMessageUtils.createSlideAnimation(false);
		view.startAnimation(slide);
		view.setVisibility(View.GONE);
		KpiMgr.submitAsync(v.getContext(), "AEJ");
	}
	
}
