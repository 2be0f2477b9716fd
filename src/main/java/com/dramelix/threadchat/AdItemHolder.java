/*
 * Fills a multi-item advertisement row: one major picture with a title and a link, plus a column
 * of sub-items that each have their own title, picture and link. bindViews must run first to find
 * the views. bindAd then loads pictures asynchronously through Volley, adds sub-item children as
 * needed and hides the leftover ones. A static set records the message ids of the ads bound so
 * far. All holders share it until clearShownAds empties it.
 */
package com.dramelix.threadchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.kernel.AdRecognizer;



import java.util.HashSet;
import java.util.Set;

class AdItemHolder
{
	RelativeLayout majorLayout;
	ImageView image;
	LinearLayout subLayout;
	RelativeLayout currentSubItem;
	TextView abstractText;
	int subItemCount;
	/**
	 * This is a HashSet, so binding the same message again does not raise shownAdCount.
	 */
	private static Set shownAds = new HashSet();
	
	static void clearShownAds() {
		shownAds.clear();
	}
	
	static long shownAdCount() {
		return shownAds.size();
	}

	void bindViews(View view) {
		majorLayout = (RelativeLayout) view.findViewById(R.id.Ad_mul_major_layout);
		image = (ImageView) view.findViewById(R.id.Ad_mul_major_image);
		subLayout = (LinearLayout) view.findViewById(R.id.Ad_mul_sub_layout);
		abstractText = (TextView) view.findViewById(R.id.Ad_mul_major_Abstract);
	}

	@SuppressLint({ "InflateParams" })
	void bindAd(MergedMsgNode mergedMsg, Context context) {
		AdRecognizer.AdMulItemData adMultiItem = mergedMsg.adMultiItem;
		RequestQueue requestQueue = Volley.newRequestQueue(DrameLixApp.getInstance());
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		ImageLoader imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		ImageLoadListener majorImageListener = new ImageLoadListener(this, image);
		imageLoader.get(adMultiItem.mMajorPicUrl, majorImageListener);
		abstractText.setText(adMultiItem.mMajorTitle);
		majorLayout.setOnClickListener(new ShareLinkClickListener(this, context, adMultiItem.mMajorClickUrl));
		subItemCount = adMultiItem.mAdSubitemDatas.size();
		for (int j = 0; j < subItemCount; j++) {
			// The column must already hold at least one child before the first pass, because child
			// j is read before any child is added.
			currentSubItem = (RelativeLayout) subLayout.getChildAt(j);
			TextView subAbstract = (TextView) currentSubItem.findViewById(R.id.Ad_mul_sub_Abstract);
			ImageView subImage = (ImageView) currentSubItem.findViewById(R.id.Ad_mul_sub__image);
			subAbstract.setText(((AdRecognizer.AdSubItemData) adMultiItem.mAdSubitemDatas.get(j)).mSubTitle);
			ImageLoadListener subImageListener = new ImageLoadListener(this,  subImage);
			imageLoader.get(((AdRecognizer.AdSubItemData) adMultiItem.mAdSubitemDatas.get(j)).mSubPicUrl, subImageListener);
			String subClickUrl = ((AdRecognizer.AdSubItemData) adMultiItem.mAdSubitemDatas.get(j)).mSubClickUrl;
			currentSubItem.setOnClickListener(new ShareLinkClickListener(this, context,  subClickUrl));
			// One spare child is always kept past the current index. E.g. with one child and three
			// sub-items, a child is added at j=0, 1 and 2, which leaves four children.
			if (j + 1 >= subLayout.getChildCount()) {
				subLayout.addView(layoutInflater.inflate(R.layout.vr_commom_item, null));
			}
		}
		// Children at index subItemCount and above are hidden. In the example above, only child 3
		// is set to GONE.
		int k = subLayout.getChildCount() - 1;
		while (k >= subItemCount) {
			subLayout.getChildAt(k).setVisibility(View.GONE);
			k--;
		}
		shownAds.add(mergedMsg.msgId);
	}

}
