/*
 * Negative-button handler for DefaultSmsDialogFragment that tells the fragment's
 * KitKatDefaultSmsDialog to close itself.
 */
package com.dramelix.os;

import android.content.DialogInterface;

class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final DefaultSmsDialogFragment fragment;
  
  CancelClickListener(DefaultSmsDialogFragment dialogFragment)
  {
    fragment = dialogFragment;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    fragment.dialog.closeDialog();
  }
}
