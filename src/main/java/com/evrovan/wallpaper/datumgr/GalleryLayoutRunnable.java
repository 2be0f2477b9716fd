/*
 * Runnable that calls the gallery's layoutGallery whenever it is posted and run.
 */
package com.evrovan.wallpaper.datumgr;

class GalleryLayoutRunnable implements Runnable {
    final EcoGallery gallery;
    
    GalleryLayoutRunnable(EcoGallery gallery) {
        super();
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.layoutGallery();
    }
}
