package com.evrovan.wallpaper.mainUiMechanism;

/**
 * A tapped thumbnail of a category or search list: its index in the list (-1: the list's front
 * page), and whether the list sits under the status bar offset (the preview's "search" flag).
 */
public class SelectionInfo {
    public int position;
    public boolean selected;
}
