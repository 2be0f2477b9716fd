/*
 * Gives the send button's label press feedback: it turns white while pressed and returns to the
 * enabled colour on release, which is the same value InputTextWatcher uses. This only happens when
 * the input holds text.
 */
package com.dramelix.threadchat;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dramelix.R;

class SendButtonTouchListener implements View.OnTouchListener
{
    final ChatListActivity activity;

    SendButtonTouchListener(ChatListActivity activity)
    {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        
        // With an empty input, the disabled colours set by InputTextWatcher are left as they are.
        if (!TextUtils.isEmpty(activity.messageInput.getText().toString())) {
            TextView sendText = (TextView)activity.sendButtonLayout.findViewById(R.id.chatlist_send_tv);
            // Masking drops the pointer index bits, so multi-touch events still match DOWN and UP.
            int action = android.support.v4.view.MotionEventCompat.getActionMasked(event);
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                sendText.setTextColor(Color.WHITE);
                break;
            case MotionEvent.ACTION_UP:
                sendText.setTextColor(-13648018);
                break;
            default:
                break;
            }
        }
        // Returns false so the touch still reaches the button's normal click handling.
        return false;
    }
}
