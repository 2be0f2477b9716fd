/*
 * Top-menu action on the spam list. With no spam loaded it shows a toast; otherwise it opens a
 * confirm dialog whose buttons go to ClearConfirmListener2. The top menu popup closes in both
 * branches.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.Toast;

import com.dramelix.widget.ConfirmDialog;

 class SpamListClearListener implements View.OnClickListener
{
    SpamListClearListener(SpamListActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        // Null and empty item lists are treated alike.
        if(activity.items == null || activity.items.size() == 0)
        {
            Toast.makeText(activity, "您没有骚扰短信", Toast.LENGTH_SHORT).show();
            activity.topMenuPopup.dismiss();
        } else
        {
            ConfirmDialog deleteDialog = new ConfirmDialog();
            deleteDialog.show(activity.getSupportFragmentManager(), new ClearConfirmListener2(this, deleteDialog), "\u662F\u5426\u5220\u9664\u6240\u6709\u5783\u573E\u77ED\u4FE1\uFF1F");
            activity.topMenuPopup.dismiss();
        }
    }

    final SpamListActivity activity;
}
