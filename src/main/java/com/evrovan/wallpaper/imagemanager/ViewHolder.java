/*
 * Caches the views of one grid row and is stored as the row's tag. The left and right slots each
 * have a thumbnail, refresh button, check mark and cover, and both share one add area.
 */
package com.evrovan.wallpaper.imagemanager;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView;

class ViewHolder {
    
    final ImageGridAdapter adapter;
    ThumbnailImageView leftImage;
    ThumbnailImageView rightImage;
    ImageView leftRefresh;
    ImageView rightRefresh;
    ImageView leftCheck;
    ImageView rightCheck;
    ImageView leftCover;
    ImageView rightCover;
    RelativeLayout addLayout;

    ViewHolder(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }
}
