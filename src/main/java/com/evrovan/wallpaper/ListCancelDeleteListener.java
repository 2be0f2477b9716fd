/*
 * Handles the negative button of the list screen's delete confirmation. Its empty body leaves the
 * selection untouched and lets the dialog close.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;

final class ListCancelDeleteListener implements DialogInterface.OnClickListener {

    final ImageManageListActivity activity;

    ListCancelDeleteListener(ImageManageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
