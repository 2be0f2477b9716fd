/*
 * When the animation finishes, hides the public-number bar and slides in the sender bar, the
 * reverse of HideListAnimationListener. The swap waits until the outgoing animation has ended.
 */
package com.dramelix.threadchat;

import android.view.View;
import android.view.animation.Animation;

import com.dramelix.util.SimpleAnimationListener;

class ShowListAnimationListener extends SimpleAnimationListener {

    final ChatListActivity activity;

    ShowListAnimationListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.pubNumBottomBar.setVisibility(View.GONE);
        activity.bottomSenderLayout.setVisibility(View.VISIBLE);
        activity.bottomSenderLayout.startAnimation(ChatMessageUtils.createSlideAnimation(true));
    }
}
