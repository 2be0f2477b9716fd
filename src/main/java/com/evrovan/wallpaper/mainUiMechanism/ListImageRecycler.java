/*
 * Drops the bitmaps held by a page's banner and by the thumbnails in the list rows currently
 * attached to its PullDownListView.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.wallpaper.IdRes;
import com.evrovan.wallpaper.cache.PageCache;

public class ListImageRecycler
{
	public static void recycleListImages(View v, int index)
	{
        // 回收主页面bannner
		ImageView banner = (ImageView) v.findViewById(IdRes.iv_banner);
		banner.setImageBitmap(null);
		PullDownListView list = (PullDownListView) v.findViewById(IdRes.lv_image);
		// Below API 11 the page's cache flag at index is also set to true.
		if (Build.VERSION.SDK_INT < 11)
		{
			PageCache.getDefault().putFlag(index, true);
		}
		for (int i = 0; i < list.getChildCount(); ++i)
		{
			View child = list.getChildAt(i);

			// Rows without thumbnail views return null here and are skipped.
			ThumbnailImageView leftImage = (ThumbnailImageView) child.findViewById(IdRes.iv_image0);
			ThumbnailImageView rightImage = (ThumbnailImageView) child.findViewById(IdRes.iv_image1);
			if (leftImage != null)
			{
				leftImage.setImageBitmap(null);
			}

			if (rightImage != null)
			{
				rightImage.setImageBitmap(null);
			}
		}
	}
}
