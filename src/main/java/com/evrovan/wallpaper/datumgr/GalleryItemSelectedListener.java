/*
 * Gallery selection callbacks: one reports the selected view, position and id, the other reports
 * that nothing is selected.
 */
package com.evrovan.wallpaper.datumgr;

import android.view.View;

public interface GalleryItemSelectedListener
{

    void onNothingSelected(EcoGalleryAdapterView ecogalleryadapterview);

    void onItemSelected(EcoGalleryAdapterView ecogalleryadapterview, View view, int idx, long index);
}
