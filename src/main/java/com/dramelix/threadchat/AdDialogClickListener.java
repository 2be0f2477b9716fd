/*
 * Handles the two buttons of an ad confirm dialog: confirm joins the first two entries of data
 * into a URL, opens it with an ACTION_VIEW intent through context, reports "AD1" to KpiMgr and
 * dismisses the dialog, while cancel only dismisses it.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dramelix.R;
import com.dramelix.net.KpiMgr;
import com.dramelix.widget.ConfirmDialog;

import java.util.ArrayList;

/**
 * AD confirm dialog button click listener.
 */
class AdDialogClickListener implements View.OnClickListener {
    final ChatListActivity activity;
    final ConfirmDialog dialog;
    final ArrayList data;
    final Context context;

    AdDialogClickListener(ChatListActivity activity, ConfirmDialog dialog,
                          ArrayList data, Context context) {
        this.activity = activity;
        this.dialog = dialog;
        this.data = data;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_confrim_dialog_confirm:
                // Entry 1 comes first and entry 0 second, so data ["b", "a"] yields "ab"; data
                // must hold at least two String entries for the get and cast to succeed.
                String prefix = (String) data.get(1);
                String suffix = (String) data.get(0);
                String url = prefix + suffix;
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(it);
                KpiMgr.submitUrl("AD1");
                dialog.dismiss();
                break;
            case R.id.cancel_confrim_dialog_cancel:
                dialog.dismiss();
                break;
        }
    }
}
