/*
 * Turns ChatMessageUtils batch mode off whenever a PopupWindow this listener is registered on is
 * dismissed.
 */
package com.dramelix.threadchat;

import android.widget.PopupWindow;

class MagnifyDismissListener implements PopupWindow.OnDismissListener {
   final MagnifyTextView view;

   MagnifyDismissListener(MagnifyTextView view) {
      this.view = view;
   }

   @Override
   public void onDismiss() {
      ChatMessageUtils.setBatchMode(false);
   }
}
