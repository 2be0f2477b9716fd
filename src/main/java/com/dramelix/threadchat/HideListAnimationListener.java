/*
 * When the hide animation finishes, removes the sender bar from the layout and slides in the
 * public-number bar, so the swap waits until the outgoing animation has ended.
 */
package com.dramelix.threadchat;

import android.view.View;
import android.view.animation.Animation;

import com.dramelix.util.SimpleAnimationListener;

class HideListAnimationListener extends SimpleAnimationListener
{
    final ChatListActivity activity;

    HideListAnimationListener(ChatListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bottomSenderLayout.setVisibility(View.GONE);
        activity.pubNumBottomBar.setVisibility(View.VISIBLE);
        activity.pubNumBottomBar.startAnimation(ChatMessageUtils.createSlideAnimation(true));
    }
}
