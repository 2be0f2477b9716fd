package com.evrovan.wallpaper.mainUiMechanism;

/**
 * The two thumbnails of one grid row, kept as the row's tag.
 */
class ThumbnailViewHolder {
    ThumbnailImageView leftImage;
    ThumbnailImageView rightImage;
}
