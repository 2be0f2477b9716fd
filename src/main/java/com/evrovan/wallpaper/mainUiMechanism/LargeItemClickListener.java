package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class LargeItemClickListener implements View.OnClickListener
{
	LargeItemClickListener(DialyBoutiqueDelegate dialyBoutiqueDelegate)
	{
		thiz = dialyBoutiqueDelegate;
	}

	@Override
	public void onClick(View v)
	{
		// 解决快速点击进入imagePreviewActivity问题
		long l1 = System.currentTimeMillis();
		// Clicks less than a second apart are dropped but still restart the timer, so steady
		// tapping stays ignored. A negative gap, from a clock set back, lets the click through.
		if(l1-thiz.lastClickTime<1000L&&l1-thiz.lastClickTime>=0)
			thiz.lastClickTime = l1;
		else{
			thiz.lastClickTime = l1;
			// Clicks are ignored while checkScrollBack returns true.
			if(!thiz.adapterListener.checkScrollBack()){
				ListInfo info = (ListInfo) v.getTag();
				thiz.listener.onAction(0, info);
			}
		}
	}

	final DialyBoutiqueDelegate thiz;
}
