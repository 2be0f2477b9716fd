/*
 * Forwards a click to the layout view's thumbnail listener as action 4, but drops any click that
 * comes less than one second after the previous one.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class DebounceClickListener implements View.OnClickListener
{
    final ErjiLayoutView layoutView;

    DebounceClickListener(ErjiLayoutView layoutView)
    {
        this.layoutView = layoutView;
        lastClickTime = 0;
    }

    private long lastClickTime;

    @Override
    public void onClick(View view)
    {
        long time = System.currentTimeMillis();

        long timeD = time - lastClickTime;
        // A dropped click still resets lastClickTime, so taps every 800 ms keep being dropped; a
        // negative gap passes through.
        if (0 <= timeD && timeD < 1000)
        {
            lastClickTime = time;
        }
        else
        {
            lastClickTime = time;
            this.layoutView.thumbnailListener.onAction(4, null);
        }
    }
}
