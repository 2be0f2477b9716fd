/*
 * Runnable that clears the gallery's suppressSelectionChanged flag first and then calls
 * selectionChanged.
 */
package com.evrovan.wallpaper.datumgr;

class GalleryResetRunnable implements Runnable {
    final EcoGallery gallery;
    
    GalleryResetRunnable(EcoGallery gallery) {
        super();
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.suppressSelectionChanged = false;
        gallery.selectionChanged();
    }
}
