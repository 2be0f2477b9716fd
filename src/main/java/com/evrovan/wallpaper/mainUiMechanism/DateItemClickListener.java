/*
 * Forwards a thumbnail tap's tag to the delegate's listener as action 1, with a debounce shared
 * across the delegate.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class DateItemClickListener implements View.OnClickListener
{
	DateItemClickListener(DialyBoutiqueDelegate dialyBoutiqueDelegate)
	{
		delegate = dialyBoutiqueDelegate;
	}

	@Override
	public void onClick(View v)
	{
		// 解决快速点击进入imagePreviewActivity问题
		long now = System.currentTimeMillis();
		// A swallowed tap still moves lastClickTime, so taps at 0, 600 and 1100 ms fire only once.
		if(now-delegate.lastClickTime<1000L&&now-delegate.lastClickTime>=0)
			delegate.lastClickTime = now;
		else{
			delegate.lastClickTime = now;
			if(!delegate.adapterListener.checkScrollBack()){
				Object data = v.getTag();
				if (data != null)
				{
					delegate.listener.onAction(1, data);
				}
			}
		}
	}

	final DialyBoutiqueDelegate delegate;
}
