/*
 * Click listener that keeps a reference to the layout builder; its onClick changes no state.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class ErjiBannerClickListener implements View.OnClickListener
{
    final ErjiLayoutBuilder builder;

    ErjiBannerClickListener(ErjiLayoutBuilder builder)
    {
        this.builder = builder;
    }

    @Override
    public void onClick(View v)
    {
    }
}
