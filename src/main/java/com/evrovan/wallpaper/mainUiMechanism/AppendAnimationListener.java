/*
 * When an animation ends, splices the adapter's header items into its item list at expandPosition,
 * flags each inserted row to fade in, and refreshes.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.animation.Animation;

class AppendAnimationListener implements Animation.AnimationListener {
    
    final SearchAndCateAdapter owner;

    AppendAnimationListener(SearchAndCateAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        owner.items.addAll(owner.expandPosition, owner.headerItems);
        int first = owner.expandPosition;
        // The end is exclusive: expandPosition 3 with 2 header items flags positions 3 and 4.
        int last = owner.expandPosition + owner.headerItems.size();
        for (int i = first;i < last;i ++) {
            owner.fadeInFlags.put(i, true);
        }
        owner.notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}
