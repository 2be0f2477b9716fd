/*
 * Handles taps on header rows. It drops taps that come too soon after the last one, then acts on
 * the row kind stored in CachePage.height.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.cache.CachePage;

class ItemClickListener implements View.OnClickListener {
	final SearchAndCateAdapter adapter;

	ItemClickListener(SearchAndCateAdapter searchAndCateAdapter) {
		this.adapter = searchAndCateAdapter;
	}

	@Override
	public void onClick(View v) {
		long time = System.currentTimeMillis();
        // Ignore clicks within one second of the previous one
        if (time - adapter.lastClickTime < 1000L && time - adapter.lastClickTime >= 0) {
            // A dropped tap still restarts the window, so taps at 0, 600 and 1300 ms keep only the
            // first. A clock moved backward gives a negative gap, and that tap passes.
            this.adapter.lastClickTime = time;
            return;
        }
        adapter.lastClickTime = time;
        if (v.getTag() != null) {
            int position = (int) ((Integer) v.getTag());
            // getView tags the header layout -1 when that part is hidden for the row.
            if (position != -1) {
                CachePage item = (CachePage) adapter.getItem(position);
                // Kinds 0 and 4 report a selection and mark the row by name. Kind 2 reports
                // through onSearchDeselected and marks the row by id. Kind 6 only marks the row by
                // name.
                switch (item.height) {
                    case 0:
                    case 4:
                        adapter.listener.onSearchSelected(item.name, item.id);
                        adapter.updateSelection(0, item.name, false);
                        break;
                    case 2:
                        adapter.listener.onSearchDeselected(item.name, item.id);
                        adapter.updateSelection(2, item.id, false);
                        break;
                    case 6:
                        adapter.updateSelection(0, item.name, false);
                }

            }
        }
	}

}
