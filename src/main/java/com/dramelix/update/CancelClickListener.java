package com.dramelix.update;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final NotifactionInstallActivity activity;

    CancelClickListener(NotifactionInstallActivity installActivity) {
        activity = installActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
