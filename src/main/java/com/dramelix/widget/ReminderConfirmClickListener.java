/*
 * Handles the confirm button. A set future time goes to the callback and closes the dialog, and a
 * cancelled reminder sends 0L and closes it. Otherwise a toast asks the user to act and the dialog
 * stays open.
 */
package com.dramelix.widget;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class ReminderConfirmClickListener implements View.OnClickListener {
    final AlertTimeDialog dialog;

    ReminderConfirmClickListener(AlertTimeDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        Context cxt = v.getContext();
        if (dialog.timeSet) {
            long time = dialog.calendar.getTimeInMillis();
            // A time that is not after now is rejected with a toast, and the dialog stays open for
            // another choice.
            if (time > System.currentTimeMillis()) {
                if (dialog.callback != null) {
                    KpiMgr.submitAsync(cxt, "AAN");
                    MobclickAgent.onEvent(cxt, "AAN");
                    dialog.callback.onTimeSelected(time);
                }
                // The dialog is dismissed even without a callback, but the analytics events are
                // sent only when a callback exists.
                dialog.dismiss();
            } else {
                Toast.makeText(cxt, "不能设置过去的时间", 
                        Toast.LENGTH_LONG).show();
            }
        } else if (dialog.cancelled) {
            if (dialog.callback != null) {
                // 0L is passed in place of a time for the cancelled case.
                dialog.callback.onTimeSelected(0L);
            }
            Toast.makeText(cxt, "已取消提醒", 
                    Toast.LENGTH_LONG).show();
            dialog.dismiss();
        } else {
            Toast.makeText(cxt, "请设置提醒时间", 
                Toast.LENGTH_LONG).show();
        }
    }
}
