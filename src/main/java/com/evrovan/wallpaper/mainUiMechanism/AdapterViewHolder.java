/*
 * Caches the child views of one DialyBoutiqueAdapter row in the row's tag. Only the fields for
 * that row's type get filled.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.widget.ImageView;
import android.widget.TextView;

	class AdapterViewHolder
	{
		public ImageView largeImage;
		public ImageView dateImage;
		public ThumbnailImageView leftImage;
		public ThumbnailImageView rightImage;
		public TextView dayText;
		public TextView monthText;

		AdapterViewHolder(DialyBoutiqueAdapter dialyBoutiqueAdapter)
		{
			adapter = dialyBoutiqueAdapter;
		}
		final DialyBoutiqueAdapter adapter;
	}
