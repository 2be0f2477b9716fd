/*
 * Forwards a large row tap's ListInfo tag to the delegate's listener as action 0, debounced like
 * DateItemClickListener.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class LargeItemClickListener implements View.OnClickListener
{
	LargeItemClickListener(DialyBoutiqueDelegate dialyBoutiqueDelegate)
	{
		delegate = dialyBoutiqueDelegate;
	}

	@Override
	public void onClick(View v)
	{
		// 解决快速点击进入imagePreviewActivity问题
		long now = System.currentTimeMillis();
		// Taps under a second after the last are dropped but still reset the clock; a negative gap
		// counts as a fresh tap.
		if(now-delegate.lastClickTime<1000L&&now-delegate.lastClickTime>=0)
			delegate.lastClickTime = now;
		else{
			delegate.lastClickTime = now;
			if(!delegate.adapterListener.checkScrollBack()){
				ListInfo info = (ListInfo) v.getTag();
				delegate.listener.onAction(0, info);
			}
		}
	}

	final DialyBoutiqueDelegate delegate;
}
