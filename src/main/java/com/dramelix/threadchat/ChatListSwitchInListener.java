/*
 * When the animation it listens to ends, hides the stranger bar and slides the input bar in, the
 * reverse of ChatListSwitchOutListener.
 */
package com.dramelix.threadchat;

import android.view.View;
import android.view.animation.Animation;

import com.dramelix.util.SimpleAnimationListener;

class ChatListSwitchInListener extends SimpleAnimationListener {

	final ChatListActivity activity;

	ChatListSwitchInListener(ChatListActivity ac) {
		activity = ac;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The bars are swapped only once the animation ends, so it plays in full before the input
		// bar slides in.
		activity.strangerBar
				.setVisibility(View.GONE);
		activity.inputBar.setVisibility(View.VISIBLE);
		activity.inputBar
				.startAnimation(MessageUtils
						.createSlideAnimation(true));
	}
}
