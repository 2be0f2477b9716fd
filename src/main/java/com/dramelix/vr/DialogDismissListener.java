/*
 * Closes the given dialog on click; TransClickListener attaches one instance to both the dialog
 * background and its close button.
 */
package com.dramelix.vr;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    
    final TransClickListener owner;
    final Dialog dialog;
    
    DialogDismissListener(TransClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
