/*
 * Applies finished template loads to the share controller, but only for the page at the adapter's
 * currentPosition. Message 1 carries the key that was loaded. It binds that page's template when
 * the key equals the page's image id, or, in modes 4 and up, when the id contains the key.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.image.ImageLoader;

class TemplateUpdateHandler extends Handler {

	final PreviewPagerAdapter adapter;
	
	TemplateUpdateHandler(PreviewPagerAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ImageViewGroup group = (ImageViewGroup) (adapter.viewPager.findViewWithTag(adapter.currentPosition));
			
			// A missing page, a null id, or a key matching neither test means a load for a page
			// that is no longer current, and it is ignored.
			if (group != null) {
				DatuImageView imageView = group.getIv();
				String id = imageView.getImageId();
				
				if (id != null) {
					if (id.equals(msg.obj.toString())) {
						adapter.dataSource.bindShareData(group.getTemplate());
						
					} else if (ImageLoader.getInstance().getOptions() >= 4) {
						if (id.contains(msg.obj.toString())) {
							adapter.dataSource.bindShareData(group.getTemplate());
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
