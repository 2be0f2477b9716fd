/*
 * Holds references to four text views of one row, with no logic.
 */
package com.dramelix.prompt;

import android.widget.TextView;

final class TextViewHolder {

    public TextView titleView;
    public TextView subtitleView;
    public TextView countView;
    public TextView timeView;

}
