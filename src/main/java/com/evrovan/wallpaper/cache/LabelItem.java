package com.evrovan.wallpaper.cache;

/**
 * A hot-search label: the text shown and the keyword it searches.
 */
public class LabelItem {
    public String label;
    public String keyword;
}
