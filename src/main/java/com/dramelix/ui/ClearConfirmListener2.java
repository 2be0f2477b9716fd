/*
 * Handles both buttons of the clear-all-spam confirm dialog. Confirm deletes all spam in the
 * database and switches the list screen to its empty tip text. Cancel only closes the dialog.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.widget.ConfirmDialog;

 class ClearConfirmListener2 implements View.OnClickListener
{
    ClearConfirmListener2(SpamListClearListener spamlistclearlistener, ConfirmDialog deleteDialog)
    {
        this.parent = spamlistclearlistener;
        this.dialog = deleteDialog;
    }

    public void onClick(View v)
    {
        switch(v.getId())
        {
        case R.id.cancel_confrim_dialog_confirm : 
            SmsDatabaseHelper.getInstance().clearSpam();
            // Re-queries instead of just emptying items, so the activity's list matches whatever
            // the database now holds.
            parent.activity.items = SmsDatabaseHelper.getInstance().getSpamGroupedByAddress();
            parent.activity.listView.setVisibility(View.GONE);
            parent.activity.tipText.setVisibility(View.VISIBLE);
            dialog.dismiss();
            break;

        case R.id.cancel_confrim_dialog_cancel : 
            dialog.dismiss();
            break;
        }
    }

    final SpamListClearListener parent;
    final ConfirmDialog dialog;
}
