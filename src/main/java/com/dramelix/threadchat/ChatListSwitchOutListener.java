/*
 * When the animation it listens to ends, hides the input bar and slides the stranger bar in, the
 * reverse of ChatListSwitchInListener.
 */
package com.dramelix.threadchat;

import android.view.View;
import android.view.animation.Animation;

import com.dramelix.util.SimpleAnimationListener;

class ChatListSwitchOutListener extends SimpleAnimationListener {

	final ChatListActivity activity;

	ChatListSwitchOutListener(ChatListActivity ac) {
		activity = ac;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The bars are swapped only at the end, so the running animation is never cut short by a
		// visibility change.
		activity.inputBar.setVisibility(View.GONE);
		activity.strangerBar.setVisibility(View.VISIBLE);
		activity.strangerBar
				.startAnimation(MessageUtils
						.createSlideAnimation(true));
	}
}
