/*
 * On a click, puts the empty view back into state 0 and then asks the layout view's thumbnail
 * listener to retry with type 3.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class EmptyRetryClickListener implements View.OnClickListener
{
    final ErjiLayoutBuilder builder;

    final EmptyView emptyView;

    EmptyRetryClickListener(ErjiLayoutBuilder builder, EmptyView emptyView)
    {
        this.builder = builder;
        this.emptyView = emptyView;
    }

    @Override
    public void onClick(View view)
    {
        emptyView.setState(0);
        this.builder.layoutView.thumbnailListener
                .retryByType(3);
    }
}
