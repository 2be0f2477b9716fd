/*
 * Opens the preview for a tapped thumbnail in DialyBoutiqueAdapter rows, passing which of the two
 * was tapped and the row position.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.evrovan.wallpaper.AnimResources;
import com.evrovan.wallpaper.IdRes;
import com.evrovan.wallpaper.ImagePreviewActivity;
import com.evrovan.wallpaper.cache.EntryDetail;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.util.StatisticsManager;

	class ThumbnailClickListener2 implements View.OnClickListener
	{
		ThumbnailClickListener2(DialyBoutiqueAdapter adapter)
		{
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v)
		{
			// 优化多次点击进入新页面
			if (System.currentTimeMillis() - adapter.lastClickTime >= 1000L)
			{
				adapter.lastClickTime = System.currentTimeMillis();

				if (!adapter.listener.checkScrollBack())
				{
					ThumbnailImageView image = (ThumbnailImageView) v;
					int index = 0;
					
					// The left view id gives index 0; any other view is treated as the right
					// thumbnail.
					if (v.getId() == IdRes.iv_image0)
					{
						index = 0;
					}
					else
					{
						index = 1;
					}
					// Tag "0" marks a missing thumbnail. getView sets "1" only when the matching
					// entry.first or entry.second exists, so the url read below is present.
					if (!v.getTag().equals("0"))
					{
						Intent intent = new Intent(adapter.activity, ImagePreviewActivity.class);
						intent.putExtra("type", 1);
						intent.putExtra("index", index);
						// getIndex returns the row position stored by setIndex in getView.
						intent.putExtra("position", image.getIndex());
						EntryDetail entry = PageCache.getDefault().getEntry(image.getIndex());
						//埋点 统计点击
						long time = entry.time;
						String type = index==0?entry.first.url:entry.second.url;
						StatisticsManager.getInstance().report(50, new String[]{String.valueOf(time),type});
						// On the one model checked, the window's decor view height goes along to
						// the preview.
						if ("M040".equals(Build.MODEL))
						{
							int widgetHeight = adapter.activity.getWindow().getDecorView().getHeight();
							intent.putExtra("view_height", widgetHeight);
						}
						adapter.activity.startActivityForResult(intent, 1);
						adapter.activity.overridePendingTransition(AnimResources.in_to_top,AnimResources.stay);
					}
				}
			}
		}
		final DialyBoutiqueAdapter adapter;
	}
