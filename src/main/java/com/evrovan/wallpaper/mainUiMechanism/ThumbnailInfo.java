package com.evrovan.wallpaper.mainUiMechanism;

/**
 * A thumbnail of the daily picks that was tapped: list position, slot index (0 left, 1 right),
 * the entry's date and the image url.
 */
public class ThumbnailInfo {
    public int position;
    public int index;
    public long time;
    public String url;
}
