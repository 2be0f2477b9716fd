/*
 * Watches the chat message input and keeps the send controls in step with it. The TextWatcher
 * calls arrive in the order before, on, after. beforeTextChanged saves the old length and text.
 * onTextChanged uses the length to switch the send controls and background between their empty and
 * non-empty looks, and to drive the character counter. afterTextChanged closes stale popups,
 * tracks the line count and asks QuickReplyHelper to check changed text that is not empty.
 */
package com.dramelix.threadchat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.util.FileLogger;
import com.dramelix.util.QuickReplyHelper;
import com.dramelix.util.ValidCallback;

/**
 * 输入框监听
 */
class InputTextWatcher implements TextWatcher
{
    final ChatListActivity activity;

    /**
     * Text length before the current edit, set in beforeTextChanged. Comparing it with the new
     * length detects the moves from empty to non-empty and back.
     */
    private int lastLength;

    InputTextWatcher(ChatListActivity activity) {
        this.activity = activity;
        this.lastLength = 0;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit closes an open send popup and cancels the pending uiHandler message 103.
        if (activity.sendPopup != null && activity.sendPopup.isShowing()) {
            activity.uiHandler.removeMessages(103);
            activity.sendPopup.dismiss();
        }
        String lastText = activity.messageInput.getText().toString();
        int curLinecount = activity.messageInput.getLineCount();
        if (activity.lastLineCount != curLinecount) {
            // A stored count of 0 means no line count has been taken yet, so the first value is
            // only recorded. Later changes in line count reposition an open SIM popup after
            // layout, so it fits the resized input.
            if (activity.lastLineCount == 0) {
                activity.lastLineCount = curLinecount;
            } else {
                activity.lastLineCount = curLinecount;
                if (activity.sendSimPopup != null && activity.sendSimPopup.isShowing()) {
                    activity.sendSimPopup.showAfterLayout(activity.messageInput);
                }
            }
        }
        FileLogger.debug("ChatListActivity", "afterTextChanged body=" + curLinecount + " " + lastText);
        if (!TextUtils.isEmpty(lastText)) {
            // The request is skipped when the text equals the copy saved in beforeTextChanged. The
            // cast requires the activity to implement ValidCallback.
            if (!lastText.equals(activity.lastText.toString())) {
                QuickReplyHelper.getInstance().sendValidRequest(lastText, (ValidCallback) activity);
            }
        } else {
            // Clearing the input closes the SIM send popup.
            if (activity.sendSimPopup != null && activity.sendSimPopup.isShowing()) {
                activity.sendSimPopup.dismiss();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastLength = s.length();
        activity.lastText = activity.messageInput.getText().toString();
        FileLogger.debug("ChatListActivity", "beforeTextChanged body=" + activity.lastText);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int curLength = s.length();
        // 当前输入为空，上次不为空
        if ((curLength == 0) && lastLength > 0) {
            // Going from some text to none gives the send button, its label and both SIM buttons
            // their disabled look.
            activity.sendButtonLayout.setBackgroundColor(-986896);
            TextView sendText = (TextView)activity.sendButtonLayout.findViewById(R.id.chatlist_send_tv);
            sendText.setTextColor(-5197648);
            activity.sim1Button.setBackgroundResource(R.drawable.simcard1_sendmsg_disable);
            activity.sim2Button.setBackgroundResource(R.drawable.simcard2_sendmsg_disable);
        }
        // 当前输入不是空，上次是空
        else if ((curLength > 0) && lastLength == 0) {
            // When the first character is typed, the send controls get their enabled look back.
            activity.sendButtonLayout.setBackgroundResource(R.drawable.chatlist_sendmsg_bg_sel);
            TextView sendText = (TextView)activity.sendButtonLayout.findViewById(R.id.chatlist_send_tv);
            sendText.setTextColor(-13648018);
            activity.sim1Button.setBackgroundResource(R.drawable.bgselector_chatlist_sendmsg_sim1);
            activity.sim2Button.setBackgroundResource(R.drawable.bgselector_chatlist_sendmsg_sim2);
        }
        // The counter appears above 60 characters, counting in 70-character parts. For example, 65
        // shows "5", 75 shows "65(2)" and 140 shows "0(2)".
        if (curLength > 60) {
            activity.charCountView.setVisibility(View.VISIBLE);
            if (curLength <= 70) {
                activity.charCountView.setText(String.valueOf(70 - curLength));
            } else {
                StringBuilder sb = new StringBuilder();
                // For example, 141 characters gives 69 - 140 % 70 = 69 characters left, in part
                // 140 / 70 + 1 = 3, shown as "69(3)".
                sb.append(69 - (curLength-1)%70).append("(").append((curLength-1)/70+1).append(")");
                activity.charCountView.setText(sb.toString());
            }
        } else {
            activity.charCountView.setVisibility(View.GONE);
        }
        // On the same transitions, the reply indicator is updated or hidden. An emptied input
        // turns grey unless inputVisible is set.
        if (lastLength ==0 && curLength > 0) {
            activity.updateReplyNumber();
            activity.messageInput.setBackgroundColor(0xFFFFFFFF);
        }
        else if (lastLength > 0 && curLength == 0) {
            activity.hideReplyIndicator();
            if (activity.inputVisible) {
                activity.messageInput.setBackgroundColor(0xFFFFFFFF);
            } else {
                activity.messageInput.setBackgroundColor(-986896);
            }
        }
    }
}
