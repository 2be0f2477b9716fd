/*
 * Long-press callback for gallery items; returns a boolean to the caller.
 */
package com.evrovan.wallpaper.datumgr;

import android.view.View;

public interface GalleryItemLongClickListener
{
    boolean onItemLongClick(EcoGalleryAdapterView ecogalleryadapterview, View view, int idx, long index);
}
