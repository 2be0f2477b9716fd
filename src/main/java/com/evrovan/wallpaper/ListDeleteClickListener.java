/*
 * Guards the list screen's delete button: with no bind requests it shows a short toast instead of
 * opening the confirmation.
 */
package com.evrovan.wallpaper;

import android.view.View;
import android.widget.Toast;

import com.evrovan.wallpaper.imagemanager.TaskRegistry;

final class ListDeleteClickListener implements View.OnClickListener {

    final ImageManageListActivity activity;

    ListDeleteClickListener(ImageManageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Bind requests are the list screen's selection set, filled by the adapter's row toggles
        // and by select-all.
        if (TaskRegistry.getBindRequests().size() == 0) {
            Toast.makeText(
                    activity.getApplicationContext(),
                    activity.getString(StringResources.img_manage_nocheck_toast),
                    Toast.LENGTH_SHORT).show();
        } else {
            activity.showDeleteConfirm();
        }
    }
}
