/*
 * Callback for a tapped gallery item, giving its view, position and row id.
 */
package com.evrovan.wallpaper.datumgr;

import android.view.View;

public interface GalleryItemClickListener
{
    void onItemClick(EcoGalleryAdapterView ecogalleryadapterview, View view, int itemIndex, long rowId);
}
