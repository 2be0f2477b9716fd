/*
 * Plain holder for the views of one SMS list row, with package-private fields set and read by its
 * users and a constructor that does nothing.
 */
package com.dramelix.threadchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SmsItemViewHolder {
    ImageView selectionIcon;
    ImageView avatar;
    ImageView simIcon;
    ImageView resendButton;
    TextView statusText;
    TextView todoText;
    SmsTextView contentText;
    ImageView smartMergeIcon;
    ImageView holidayImage;
    ImageView splitButton;
    View splitLabel;

    SmsItemViewHolder() {
    }
}
