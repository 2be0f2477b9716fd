/*
 * Turns a clicked view's tag into a string and passes it to the layout view's callback, if one is
 * set.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class ErjiTagClickListener implements View.OnClickListener
{
    final ErjiLayoutBuilder builder;

    ErjiTagClickListener(ErjiLayoutBuilder builder)
    {
        this.builder = builder;
    }

    @Override
    public void onClick(View view)
    {
        // A view with no tag yields the string "null".
        String tag = view.getTag() + "";

        if (builder.layoutView.erjiCallback != null)
        {
            builder.layoutView.erjiCallback.onTagSelected(tag);
        }
    }
}
