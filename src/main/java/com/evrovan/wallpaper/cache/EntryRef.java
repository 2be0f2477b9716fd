/*
 * Points at a group, when item is -1, or at one wallpaper in it.
 */
package com.evrovan.wallpaper.cache;

public class EntryRef {

    final PageCache owner;

    public int group;

    public int item;

    public EntryRef(PageCache owner) {
        this.owner = owner;
    }

}
