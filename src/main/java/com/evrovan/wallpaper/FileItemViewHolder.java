/*
 * Holds the row views and the owning adapter that FileChooserAdapter stores as a row's tag for
 * reuse.
 */
package com.evrovan.wallpaper;

import android.widget.RadioButton;
import android.widget.TextView;

class FileItemViewHolder {
    TextView nameView;
    TextView pathView;
    TextView noteView;
    RadioButton radioButton;

    final FileChooserAdapter adapter;

    FileItemViewHolder(FileChooserAdapter adapter) {
        this.adapter = adapter;
    }
}
