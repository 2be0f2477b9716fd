package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;
import com.dramelix.widget.ConfirmDialog;

class TodoConfirmListener
  implements View.OnClickListener
{
  TodoConfirmListener(TodoEditActivity activity, ConfirmDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  /**
   * Confirm deliberately falls through, so it also closes the dialog. Cancel only closes it, and
   * other ids are ignored.
   */
  public void onClick(View v)
  {
    switch (v.getId())
    {
    default:
      return;
    case R.id.cancel_confrim_dialog_confirm:
      this.activity.onConfirmed();
    case R.id.cancel_confrim_dialog_cancel:
      this.dialog.dismiss();
    }
  }

  final TodoEditActivity activity;
  final ConfirmDialog dialog;
}
