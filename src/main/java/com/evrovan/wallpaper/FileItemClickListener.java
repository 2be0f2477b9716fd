/*
 * Makes the tapped row the only writable StorageEntry in the chooser's list and marks a path move
 * as pending on the settings activity.
 */
package com.evrovan.wallpaper;

import android.view.View;

import com.evrovan.wallpaper.imagemanager.StorageEntry;

/**
 * Click listener for item in path selector
 *
 */
class FileItemClickListener implements View.OnClickListener {

    final FileChooserAdapter adapter;
    final int position;

    FileItemClickListener(FileChooserAdapter parent, int index) {
        this.adapter = parent;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        // Tapping the entry that is already selected changes no flags and leaves pendingPathMove
        // as it was.
        if (!((StorageEntry) adapter.items.get(position)).writable) {
            ((StorageEntry) adapter.items.get(position)).writable = true;
            for (int i = 0; i < adapter.items.size(); ++i) {
                if (i != position) {
                    ((StorageEntry) adapter.items.get(i)).writable = false;
                }
            }
            // ImagePathCancelListener resets this flag when the dialog is cancelled.
            adapter.settingActivity.pendingPathMove = true;
        }
        // Called on every tap, so the radio buttons are redrawn from the flags.
        adapter.notifyDataSetChanged();
    }
}
