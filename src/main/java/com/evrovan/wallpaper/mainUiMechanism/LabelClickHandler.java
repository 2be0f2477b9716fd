/*
 * Forwards each label click to the group's LabelClickListener, passing the TextView's text and its
 * String tag, but drops any click within one second of the previous one.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;
import android.widget.TextView;

/**
 * 点击事件处理类
 */
class LabelClickHandler implements View.OnClickListener {
    final LabelViewGroup labelGroup;
    private long lastClickTime;

    LabelClickHandler(LabelViewGroup labelGroup) {
        this.labelGroup = labelGroup;
        lastClickTime = 0;
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // A negative gap, where the clock went back, is not treated as a repeat. A dropped click
        // still resets the timer, so taps under a second apart keep being dropped.
        if(((time - lastClickTime) < 1000)
                && ((time - lastClickTime) >= 0)) {
            lastClickTime = time;
            return;
        }
        lastClickTime = time;
        String str = ((TextView)v).getText().toString();
        Object _tag = v.getTag();
        String tag;
        // An untagged view sends an empty tag, never null.
        if(_tag == null) {
            tag = "";
        } else {
            tag = (String) _tag;
        }
        LabelClickListener callback = labelGroup.labelClickCallback;
        callback.onLabelClick(str, tag);
    }
}
