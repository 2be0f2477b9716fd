/*
 * Holds references to one row's icon, title and body views, with no logic.
 */
package com.dramelix.prompt;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextViewHolder {

    public ImageView iconView;
    public TextView titleView;
    public TextView bodyView;

}
