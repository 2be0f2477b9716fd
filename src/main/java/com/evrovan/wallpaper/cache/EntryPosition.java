/*
 * One display row from PageCache.buildGroups, holding its group, one or two wallpaper indices, an
 * offset into links and a row kind.
 */
package com.evrovan.wallpaper.cache;

public class EntryPosition {

    final PageCache owner;

    public int group;

    public int item;

    public int second;

    public int offset;

    public int kind;

    public EntryPosition(PageCache owner) {
        this.owner = owner;
    }
}
