package com.dramelix.os;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Fragment that asks the user to make this app the default SMS app; both buttons report back to
 * the held KitKatDefaultSmsDialog, which is the activity it is attached to.
 */
public class DefaultSmsDialogFragment
  extends DialogFragment
{
  KitKatDefaultSmsDialog dialog;
  
  /** For the framework, which re-creates the fragment after a rotation; onAttach sets the dialog. */
  public DefaultSmsDialogFragment()
  {
  }
  
  public DefaultSmsDialogFragment(KitKatDefaultSmsDialog kitKatDialog)
  {
    dialog = kitKatDialog;
  }
  
  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    dialog = (KitKatDefaultSmsDialog) activity;
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    return new AlertDialog.Builder(getActivity()).setTitle("设置默认短信应用").setMessage("本应用需设置为默认应用").setPositiveButton("设置", new SetDefaultClickListener(this)).setNegativeButton("取消", new CancelClickListener(this)).create();
  }
}
