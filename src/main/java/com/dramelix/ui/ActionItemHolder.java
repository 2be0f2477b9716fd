/*
 * Holds references to an icon view, a title view, a subtitle view and a button as plain
 * package-level fields.
 */
package com.dramelix.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ActionItemHolder {
    ImageView iconView;
    TextView titleView;
    TextView subtitleView;
    Button actionButton;
}
