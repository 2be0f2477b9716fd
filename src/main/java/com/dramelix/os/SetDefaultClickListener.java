/*
 * Positive-button handler for DefaultSmsDialogFragment that calls requestDefaultSms on the
 * fragment's KitKatDefaultSmsDialog, whatever button index it receives.
 */
package com.dramelix.os;

import android.content.DialogInterface;

class SetDefaultClickListener
  implements DialogInterface.OnClickListener
{
  final DefaultSmsDialogFragment fragment;
  
  SetDefaultClickListener(DefaultSmsDialogFragment dialogFragment)
  {
    fragment = dialogFragment;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    fragment.dialog.requestDefaultSms();
  }
}
