/*
 * Attached to an animation so that, once it ends, the chat list activity shows its input popup;
 * only the end callback is overridden here.
 */
package com.dramelix.threadchat;

import android.view.animation.Animation;

import com.dramelix.util.SimpleAnimationListener;

/**
 * Calls back into the activity when the animation ends.
 */
class AnimationEndListener extends SimpleAnimationListener {
    final ChatListActivity activity;

    AnimationEndListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.showInputPopup();
    }
}
