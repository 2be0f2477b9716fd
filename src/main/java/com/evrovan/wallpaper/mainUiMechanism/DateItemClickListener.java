package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class DateItemClickListener implements View.OnClickListener
{
	DateItemClickListener(DialyBoutiqueDelegate dialyBoutiqueDelegate)
	{
		thiz = dialyBoutiqueDelegate;
	}

	@Override
	public void onClick(View v)
	{
		// 解决快速点击进入imagePreviewActivity问题
		long l1 = System.currentTimeMillis();
		// Same one-second rule as LargeItemClickListener; the two keep separate timers.
		if(l1-thiz.lastClickTime<1000L&&l1-thiz.lastClickTime>=0)
			thiz.lastClickTime = l1;
		else{
			thiz.lastClickTime = l1;
			if(!thiz.adapterListener.checkScrollBack()){
				Object data = v.getTag();
				// Event code 1 is for thumbnails, 0 for banners.
				if (data != null)
				{
					thiz.listener.onAction(1, data);
				}
			}
		}
	}

	final DialyBoutiqueDelegate thiz;
}
