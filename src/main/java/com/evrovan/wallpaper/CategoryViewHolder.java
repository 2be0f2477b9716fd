package com.evrovan.wallpaper;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Class to represent view for category item, including color block
 *
 */
class CategoryViewHolder {

    /**
     * Holds one category row's title and color block views.
     */
    final CategoryAdapter owner;

    CategoryViewHolder(CategoryAdapter owner) {
        this.owner = owner;
    }

    public TextView titleView;
    public ImageView colorView;
}
