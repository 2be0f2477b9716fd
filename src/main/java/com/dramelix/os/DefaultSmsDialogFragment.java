package com.dramelix.os;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Fragment that asks the user to make this app the default SMS app; both buttons report back to
 * the held KitKatDefaultSmsDialog.
 */
class DefaultSmsDialogFragment
  extends DialogFragment
{
  final KitKatDefaultSmsDialog dialog;
  
  public DefaultSmsDialogFragment(KitKatDefaultSmsDialog kitKatDialog)
  {
    dialog = kitKatDialog;
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    return new AlertDialog.Builder(getActivity()).setTitle("设置默认短信应用").setMessage("本应用需设置为默认应用").setPositiveButton("设置", new SetDefaultClickListener(this)).setNegativeButton("取消", new CancelClickListener(this)).create();
  }
}
