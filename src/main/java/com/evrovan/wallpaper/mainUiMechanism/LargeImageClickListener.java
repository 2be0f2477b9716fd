/*
 * Opens the full-screen preview for a tapped large image, reporting the tap to statistics first.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.evrovan.wallpaper.AnimResources;
import com.evrovan.wallpaper.ImagePreviewActivity;
import com.evrovan.wallpaper.cache.EntryDetail;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.util.StatisticsManager;

	class LargeImageClickListener implements View.OnClickListener
	{
		LargeImageClickListener(DialyBoutiqueAdapter adapter)
		{
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v)
		{
			// 优化多次点击进入新页面
			if(System.currentTimeMillis()-adapter.lastClickTime>=1000L)
			{
				// Only accepted taps move lastClickTime: taps at 0, 600 and 1100 ms open at 0 and
				// 1100. It moves before the scroll-back check.
				adapter.lastClickTime= System.currentTimeMillis();

				if (!adapter.listener.checkScrollBack())
				{
					Intent intent = new Intent(adapter.activity, ImagePreviewActivity.class);
					intent.putExtra("type", 1);
					// The tag is the Integer row position set in getView, and it doubles as the
					// cache lookup key.
					intent.putExtra("position", (Integer) v.getTag());
					EntryDetail entry = PageCache.getDefault().getEntry((Integer) v.getTag());
					//埋点 统计点击大图
					long time = entry.time;
					String type = entry.link;
					// Event 50 records the entry's time and link.
					StatisticsManager.getInstance().report(50, new String[]{String.valueOf(time),type});
					if ("M040".equals(Build.MODEL))
					{
						int widgetHeight = adapter.activity.getWindow().getDecorView().getHeight();
						intent.putExtra("view_height", widgetHeight);
					}
					adapter.activity.startActivityForResult(intent, 1);
					// The transition override must follow startActivityForResult to apply to this
					// launch.
					adapter.activity.overridePendingTransition(AnimResources.in_to_top,AnimResources.stay);
				}
			}
		}
		final DialyBoutiqueAdapter adapter;
	}
