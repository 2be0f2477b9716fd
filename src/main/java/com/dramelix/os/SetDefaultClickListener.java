package com.dramelix.os;

import android.content.DialogInterface;

/**
 * Positive-button listener; ignores its arguments and always forwards to onSetDefaultClick on the
 * owning fragment's dialog.
 */
class SetDefaultClickListener
  implements DialogInterface.OnClickListener
{
  final DefaultSmsDialogFragment fragment;
  
  SetDefaultClickListener(DefaultSmsDialogFragment paramDefaultSmsDialogFragment)
  {
    fragment = paramDefaultSmsDialogFragment;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    fragment.dialog.requestDefaultSms();
  }
}
