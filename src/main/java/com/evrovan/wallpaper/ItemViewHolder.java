/*
 * Caches one list row's views, so getView finds them once at inflation and reuses them when the
 * row is recycled. The adapter fills the view fields after construction.
 */
package com.evrovan.wallpaper;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {

    final ImageListAdapter adapter;
    ImageView coverImage;
    ImageView arrowImage;
    ImageView checkedIcon;
    TextView nameText;
    TextView countText;
    ImageView checkedCover;

    ItemViewHolder(ImageListAdapter adapter) {
        this.adapter = adapter;
    }
}
