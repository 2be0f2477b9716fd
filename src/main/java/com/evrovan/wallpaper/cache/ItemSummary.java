/*
 * Text and score that PageCache.getInfo reads for one EntryRef.
 */
package com.evrovan.wallpaper.cache;

public class ItemSummary {

    public String text;

    public float score;

    final PageCache owner;

    public ItemSummary(PageCache owner) {
        this.owner = owner;
    }

}
