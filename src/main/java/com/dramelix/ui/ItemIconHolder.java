/*
 * Holds an icon view plus title and summary text views as package fields.
 */
package com.dramelix.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ItemIconHolder {
    ImageView iconView;
    TextView titleView;
    TextView summaryView;
}
