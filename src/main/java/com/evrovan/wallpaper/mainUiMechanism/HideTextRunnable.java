/*
 * Runnable that hides the given text view when run; GONE also takes it out of layout, so the space
 * it used is freed.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;
import android.widget.TextView;

class HideTextRunnable implements Runnable
{
    final ErjiLayoutBuilder builder;

    final TextView textView;

    HideTextRunnable(ErjiLayoutBuilder builder, TextView textView)
    {
        this.builder = builder;
        this.textView = textView;
    }

    @Override
    public void run()
    {
        textView.setVisibility(View.GONE);
    }
}
