package com.dramelix.update;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final NotifactionInstallActivity activity;

    CancelClickListener(NotifactionInstallActivity paramNotifToInstallActivity) {
        activity = paramNotifToInstallActivity;
    }

    @Override
    public void onClick(View paramView) {
        activity.finish();
    }
}
