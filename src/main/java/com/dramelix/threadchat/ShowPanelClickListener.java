/*
 * Click handler that calls reloadMessages(true) with no check for merge changes, unlike
 * TogglePanelClickListener.
 */
package com.dramelix.threadchat;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener 
{
    final ChatListActivity activity;

    ShowPanelClickListener(ChatListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reloadMessages(true);     
    }
}
