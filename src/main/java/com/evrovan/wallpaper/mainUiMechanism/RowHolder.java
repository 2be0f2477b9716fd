/*
 * Caches a row's two thumbnail views so that binding avoids repeated lookups.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class RowHolder
{
    ThumbnailImageView leftImage;
    ThumbnailImageView rightImage;
}
