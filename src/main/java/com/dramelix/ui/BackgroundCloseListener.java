/*
 * Click handler that closes the ChatListBackGroundSet screen it was built with by calling finish
 * on it.
 */
package com.dramelix.ui;

import android.view.View;

 class BackgroundCloseListener implements View.OnClickListener
{
    BackgroundCloseListener(ChatListBackGroundSet chatlistbackgroundset)
    {
        set = chatlistbackgroundset;
    }

    public void onClick(View v)
    {
        set.finish();
    }

    final ChatListBackGroundSet set;
}
