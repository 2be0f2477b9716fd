/*
 * Opens the storage path chooser. Each tap logs a statistics event and builds a new AlertDialog
 * whose list is a new FileChooserAdapter over buildPathList. OK goes to ImagePathConfirmListener
 * and Cancel to ImagePathCancelListener, and both read the activity through this listener. Because
 * the list is rebuilt every time, each dialog starts from fresh entries, and the "current" marker
 * is compared with the configured path at bind time.
 */
package com.evrovan.wallpaper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.evrovan.wallpaper.util.StatisticsManager;

/**
 * Click listener for path selection
 *
 */
class ImagePathDialogClickListener implements View.OnClickListener {

    final WpSettingActivity settingActivity;

    ImagePathDialogClickListener(WpSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.getInstance().onEvent(111);
        AlertDialog.Builder builder = new AlertDialog.Builder(settingActivity);
        builder.setTitle(StringResources.image_path_dialog_title);
        // User pressed OK button
        builder.setPositiveButton(StringResources.image_path_dialog_btn_ok, new ImagePathConfirmListener(this));

        // User pressed cancel button
        builder.setNegativeButton(StringResources.image_path_dialog_btn_cancel, new ImagePathCancelListener(this));

        View view = settingActivity.getLayoutInflater().inflate(LayoutRes.file_chooser_dialog_layout, null);
        ListView listView = (ListView) view.findViewById(IdRes.list_view);
        // The adapter is also stored on the activity, so other activity code can reach the same
        // entries whose writable flags the rows change.
        settingActivity.pathProvider = new FileChooserAdapter(settingActivity, settingActivity.buildPathList(settingActivity));

        listView.setAdapter(settingActivity.pathProvider);

        builder.setView(view);

        Dialog dialog = builder.create();
        dialog.show();
    }

}
