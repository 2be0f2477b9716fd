package com.evrovan.wallpaper.datumgr;

/**
 * Reposts itself while the adapter data is changing, then lets the view act.
 */
class AdapterDirtyCheckRunnable implements Runnable {
    final EcoGalleryAdapterView adapterView;

    AdapterDirtyCheckRunnable(EcoGalleryAdapterView view) {
        super();
        adapterView = view;
    }

    @Override
    public void run() {
        if (adapterView.dataChanged) {
            // Reposting stops once the adapter is gone, so a removed adapter cannot keep it
            // looping.
            if (adapterView.getAdapter() != null) {
                adapterView.post(this);
            }
        } else {
            adapterView.rememberSyncState();
        }
    }
}
