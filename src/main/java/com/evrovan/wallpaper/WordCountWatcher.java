/*
 * Text watcher for EditShareActivity that shows how many characters remain under maxWords. Once
 * the limit is exceeded it turns the counter red and shows a prompt toast.
 */
package com.evrovan.wallpaper;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.evrovan.wallpaper.util.CommonUtils;

class WordCountWatcher implements TextWatcher {
    final EditShareActivity activity;
    private long lastToastTime;

    WordCountWatcher(EditShareActivity activity) {
        this.activity = activity;
        this.lastToastTime = 0l;
    }

    @Override
    public void afterTextChanged(Editable text) {
        // The count is in chars, e.g. a maxWords of 140 with 150 typed shows -10 in red.
        int remain = activity.maxWords - text.length();

        activity.countView.setText(remain + "");
        if (remain < 0) {
            // The toast appears at most once every 5 seconds; lastToastTime starts at 0, so the
            // first overflow always shows it.
            if (System.currentTimeMillis() - lastToastTime > 5000l) {
                CommonUtils.showToast(activity, activity.getString(StringResources.words_count_prompt));
                lastToastTime = System.currentTimeMillis();
            }

            activity.countView.setTextColor(Color.RED);
        } else {
            activity.countView.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Empty Body.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty Body.
    }
}
