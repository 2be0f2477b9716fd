/*
 * Click handler that closes the SpamVolumeActivity it was created with by calling finish.
 */
package com.dramelix.ui;

import android.view.View;

 class VolumeCloseListener implements View.OnClickListener
{
    VolumeCloseListener(SpamVolumeActivity spamvolumeactivity)
    {
        activity = spamvolumeactivity;
    }

    public void onClick(View v)
    {
        activity.finish();
    }

    final SpamVolumeActivity activity;
}
