package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;
import com.dramelix.widget.ConfirmDialog;

class CancelConfirmDialogClickListener implements View.OnClickListener {
  final CollectionAddActivity activity;
  final ConfirmDialog confirmDialog;
  CancelConfirmDialogClickListener(CollectionAddActivity activity, ConfirmDialog dialog) {
    this.activity = activity;
    this.confirmDialog = dialog;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel_confrim_dialog_confirm: { // user force to exit
        confirmDialog.dismiss();
        activity.finish();
        break;
      }
      case R.id.cancel_confrim_dialog_cancel:   // user give up to exit
        confirmDialog.dismiss();
        break;
      default:
        break;
    }
  }
}
