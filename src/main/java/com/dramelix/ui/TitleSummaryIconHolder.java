/*
 * Holds an icon view with title and summary text views as package fields.
 */
package com.dramelix.ui;

import android.widget.ImageView;
import android.widget.TextView;

class TitleSummaryIconHolder {
    ImageView iconView;
    TextView titleView;
    TextView summaryView;
}
