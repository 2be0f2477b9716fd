/*
 * Holds references to the views of one prompt row, with no logic. Its fields stay null until the
 * caller fills them.
 */
package com.dramelix.prompt;

import android.view.View;
import android.widget.TextView;

final class PromptViewHolder {

    public View rootView;
    public TextView titleView;
    public TextView labelView;
    public TextView timeView;
    public TextView detailView;
    public TextView actionView;
    public TextView contentView;

}
