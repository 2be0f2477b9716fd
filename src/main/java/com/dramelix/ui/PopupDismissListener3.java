/*
 * Click handler that closes the popup window held by the SpamListAdapter it was built with.
 */
package com.dramelix.ui;

import android.view.View;

 class PopupDismissListener3 implements View.OnClickListener
{
    PopupDismissListener3(SpamListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onClick(View v)
    {
    	adapter.popupWindow.dismiss();
    }

    final SpamListAdapter adapter;
}
