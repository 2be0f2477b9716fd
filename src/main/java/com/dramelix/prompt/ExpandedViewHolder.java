/*
 * Plain holder of references to the views of one expanded prompt item. It has no logic, and the
 * caller creates the two arrays and decides their sizes.
 */
package com.dramelix.prompt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ExpandedViewHolder {

    public View rootView;
    public TextView titleView;
    public TextView labelView;
    public TextView timeView;
    /**
     * Unlike the single views, detail and action views come as arrays, so one holder can serve
     * rows with varying counts.
     */
    public TextView[] detailViews;
    public TextView[] actionViews;
    public TextView actionView;
    public TextView contentView;
    public ImageView leftIcon;
    public ImageView rightIcon;

}
