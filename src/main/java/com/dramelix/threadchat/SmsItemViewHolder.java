package com.dramelix.threadchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one SMS row's views for reuse. The caller fills the fields; the constructor sets nothing.
 */
class SmsItemViewHolder {
    ImageView iconPrimary;
    ImageView iconSecondary;
    ImageView iconTertiary;
    ImageView badgeIcon;
    TextView titleText;
    TextView subtitleText;
    SmsTextView contentText;
    ImageView statusIcon;
    ImageView deleteIcon;
    ImageView actionIcon;
    View divider;

    SmsItemViewHolder() {
    }
}
