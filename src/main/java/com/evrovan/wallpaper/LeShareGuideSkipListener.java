/*
 * Click handler that starts MainActivity1_4 from whichever activity CurrentActivityHolder holds
 * and then finishes that activity. If no activity is held, the click does nothing. Its behaviour
 * matches LeShareGuideOpenListener.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class LeShareGuideSkipListener implements View.OnClickListener {
    final LeShareGuide guide;

    LeShareGuideSkipListener(LeShareGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        Activity activity = CurrentActivityHolder.getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity,
                    MainActivity1_4.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
