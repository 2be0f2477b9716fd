/*
 * Fills an ad row made of one large image with a title and a column of smaller sub-items, each
 * with its own title, image and click target. bindViews must run first to cache the row's child
 * views. bindAd then loads every image through one loader built for that call, attaches click
 * listeners, keeps a spare child in the sub-item container and hides children past the sub-item
 * count. A static set keeps the key of every ad bound since the last clearShown, so shownCount
 * reports how many distinct ads were bound.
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
import com.dramelix.util.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.kernel.AdRecognizer.AdMulItemData;
import com.dramelix.util.BitmapCache;

import java.util.HashSet;
import java.util.Set;

class AdMultiItemView{
	
	LinearLayout subContainer;

	RelativeLayout majorLayout;

	ImageView majorImage;

	TextView majorTitle;

	RelativeLayout subItemLayout;

	/**
	 * Shared by all instances; as a set, binding the same ad key twice counts once.
	 */
	private static Set shownIds = new HashSet();
	
	/**
	 * Sub-item count of the last bound ad; container children at or above this index get hidden.
	 */
	int subCount;

	static void clearShown(){
			shownIds.clear();
	}
	
	static long shownCount(){
		return shownIds.size();
	}
	
	void bindViews(View view){
		majorLayout = (RelativeLayout)view.findViewById(R.id.Ad_mul_major_layout);
		majorImage = (ImageView)view.findViewById(R.id.Ad_mul_major_image);
		subContainer = (LinearLayout)view.findViewById(R.id.Ad_mul_sub_layout);
		majorTitle = (TextView)view.findViewById(R.id.Ad_mul_major_Abstract);	
	}
	
	@SuppressLint("InflateParams")
	void bindAd(MergedMsgNode node, Context context){
			AdMulItemData mulItemData = node.adData;
			// A new queue and loader are created on each call, and every image request of this ad
			// goes through them.
			RequestQueue mQueue = Volley.newRequestQueue(DrameLixApp.getInstance());
			LayoutInflater inflater = LayoutInflater.from(context);
			ImageLoader imageLoader= new ImageLoader(mQueue,
					new BitmapCache());
			MajorImageListener majorListener = new MajorImageListener(this);
			imageLoader.get(mulItemData.mMajorPicUrl, majorListener);
			majorTitle.setText(mulItemData.mMajorTitle);
			majorLayout.setOnClickListener(new AdMajorClickListener(this,context,mulItemData));
			
			subCount = mulItemData.mAdSubitemDatas.size();
			for(int i = 0; i < subCount ; i++){
				// Child i must already exist: the container needs at least one sub-item child at
				// the start, and the spare added below supplies index i+1 for the next pass.
				subItemLayout	= (RelativeLayout)subContainer.getChildAt(i);
				TextView subTitle = (TextView)subItemLayout.findViewById(R.id.Ad_mul_sub_Abstract);
				ImageView subImage = (ImageView)subItemLayout.findViewById(R.id.Ad_mul_sub__image);
				subTitle.setText(mulItemData.mAdSubitemDatas.get(i).mSubTitle);
				SubImageListener subListener = new SubImageListener(this,subImage);
				imageLoader.get(mulItemData.mAdSubitemDatas.get(i).mSubPicUrl, subListener);
				String clickUrl = mulItemData.mAdSubitemDatas.get(i).mSubClickUrl;
				subItemLayout.setOnClickListener(new SubClickListener(this,context,clickUrl));
				
				// keep one spare sub item ready for the next entry
				if (i + 1 >= subContainer.getChildCount()) {
					View newSubItemLayout = inflater.inflate(R.layout.vr_commom_item,null);
					subContainer.addView(newSubItemLayout);
				}
			}
			// Example: with 3 sub-items and a fresh container the loop leaves 4 children, so index
			// 3 is hidden; if an earlier ad left 6 children, indexes 3 to 5 are hidden.
			for(int i = subContainer.getChildCount() - 1; i >= subCount; i--){
				subContainer.getChildAt(i).setVisibility(View.GONE);
			}
			// Added after binding, so shownCount includes this ad.
			shownIds.add(node.adKey);
	}
}
