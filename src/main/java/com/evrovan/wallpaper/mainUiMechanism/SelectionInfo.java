package com.evrovan.wallpaper.mainUiMechanism;

/**
 * A tapped thumbnail of a category or search list: position, slot index, the search keyword of
 * the list, and whether the list sits under the status bar offset.
 */
public class SelectionInfo {
    public int position;
    public int index;
    public String keyword;
    public boolean selected;
}
