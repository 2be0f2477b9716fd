/*
 * Handles both buttons of a ConfirmDialog tied to an AboutActivity: cancel only closes the dialog,
 * while confirm starts DownloadHelper.startDownload with the stored target, label and threadId and
 * then closes it.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;
import com.dramelix.download.DownloadHelper;
import com.dramelix.widget.ConfirmDialog;

class ConfirmDeleteClickListener implements View.OnClickListener {
    private final AboutActivity activity;

    private final ConfirmDialog dialog;

    private final String target;
    private final String label;
    private final long threadId;

    ConfirmDeleteClickListener(final AboutActivity activity,
            final ConfirmDialog dialog, final String target, final String label,
            final long threadId) {
        this.activity = activity;
        this.dialog = dialog;
        this.target = target;
        this.label = label;
        this.threadId = threadId;
    }

    @Override
    public void onClick(View v) {
        // One instance serves both buttons by branching on the clicked view's id; a click from any
        // other view matches no case and leaves the dialog open.
        switch (v.getId()) {
            case R.id.cancel_confrim_dialog_cancel:
                dialog.dismiss();
                break;
            case R.id.cancel_confrim_dialog_confirm:
                // A new DownloadResultHandler around the activity receives the result, and the
                // dialog closes only after startDownload returns.
                DownloadHelper.startDownload(target, label, threadId,
                        new DownloadResultHandler(activity));
                dialog.dismiss();
                break;
        }
    }
}
