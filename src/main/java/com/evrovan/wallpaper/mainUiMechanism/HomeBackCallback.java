/*
 * When the list reports that its end has been reached, asks the layout view's thumbnail listener
 * to load type 3.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class HomeBackCallback implements EndReachedListener
{
    final ErjiLayoutBuilder builder;

    HomeBackCallback(ErjiLayoutBuilder builder)
    {
        this.builder = builder;
    }

    @Override
    public void onEndReached()
    {
        builder.layoutView.thumbnailListener
                .loadByType(3);
    }
}
