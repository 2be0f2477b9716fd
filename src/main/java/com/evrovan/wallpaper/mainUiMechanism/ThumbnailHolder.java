/*
 * Holds a left and a right thumbnail view, along with the ThumbnailGridAdapter that owns them.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class ThumbnailHolder {
    final ThumbnailGridAdapter owner;
    ThumbnailImageView leftThumbnail;
    ThumbnailImageView rightThumbnail;

    ThumbnailHolder(ThumbnailGridAdapter owner) {
        this.owner = owner;
    }

}
