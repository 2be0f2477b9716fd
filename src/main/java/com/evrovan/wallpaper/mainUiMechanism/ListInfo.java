package com.evrovan.wallpaper.mainUiMechanism;

/**
 * The daily-picks entry that was tapped: its list position, its index in the entry (-1 for the
 * top of the list), its date, title and link.
 */
public class ListInfo {
    public int position;
    public int index;
    public long time;
    public String title;
    public String link;
}
