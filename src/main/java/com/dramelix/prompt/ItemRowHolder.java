/*
 * Holds references to the views of one item row, including its two side layouts and divider. The
 * fields are public and stay null until the caller fills them.
 */
package com.dramelix.prompt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemRowHolder {

    public View rootView;
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    public View divider;

}
