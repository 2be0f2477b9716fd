/*
 * Handles taps on the left and right halves of a two-cell category row. It shares the one-second
 * tap filter and lastClickTime with the header rows.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.text.TextUtils;
import android.view.View;

import com.evrovan.wallpaper.IdRes;
import com.evrovan.wallpaper.cache.CachePage;

class SubItemClickListener implements View.OnClickListener {
	final SearchAndCateAdapter adapter;

	SubItemClickListener(SearchAndCateAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		long time = System.currentTimeMillis();
		// Ignore clicks within one second of the previous one
		if (time - adapter.lastClickTime < 1000L
				&& time - adapter.lastClickTime >= 0) {
			adapter.lastClickTime = time;
			return;
		}
		adapter.lastClickTime = time;
		if (v.getTag() != null) {
			// Both halves carry the same row position; the view id below tells which cell was
			// tapped.
			int position = (int) (Integer) v.getTag();
			if (position != -1) {
				CachePage item = (CachePage) adapter.getItem(position);

				if (item.height == 1) {
					String key = "";
					String title = "";
					String img100 = "";
					// The left cell uses the item's own id, name and url. The right cell uses
					// item.next, and does nothing when that is absent.
					if (v.getId() == IdRes.layout_left) {
						key = item.id;
						title = item.name;
						img100 = item.url;
						adapter.updateSelection(1, item.id, false);
					} else {
						if (v.getId() == IdRes.layout_right) {
							if (item.next != null) {
								key = item.next.id;
								title = item.next.name;
								img100 = item.next.url;

								adapter.updateSelection(1, item.next.id, false);
							}
						}
					}
					// An empty key, from a missing right cell or an unmatched view id, sends
					// nothing to the listener.
					if (!TextUtils.isEmpty(key)) {
						adapter.listener.onSearchSelectedWithExtra(title, key, img100);
					}
				}
			}
		}
	}

}
