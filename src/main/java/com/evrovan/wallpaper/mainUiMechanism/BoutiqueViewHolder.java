/*
 * Holds one DialyBoutiqueDelegate row's child views; newView fills only the fields its row type
 * uses.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.widget.ImageView;
import android.widget.TextView;

class BoutiqueViewHolder
{
	public ImageView largeImage;
	public ImageView dateImage;
	public ThumbnailImageView leftImage;
	public ThumbnailImageView rightImage;
	public TextView dayText;
	public TextView monthText;
}
