package com.dramelix.os;

import android.content.DialogInterface;

/**
 * Negative-button listener; ignores which button and dialog fired and always calls onCancelClick.
 */
class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final DefaultSmsDialogFragment fragment;
  
  CancelClickListener(DefaultSmsDialogFragment paramDefaultSmsDialogFragment)
  {
    fragment = paramDefaultSmsDialogFragment;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    fragment.dialog.closeDialog();
  }
}
