/*
 * A PagerAdapter whose page count and titles come from the default PageCache item list. Page views
 * are built and torn down by a PageFactory. Each page's key object is the view that createPage
 * returns, so isViewFromObject only needs an identity check.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.wallpaper.cache.CacheKeyItem;
import com.evrovan.wallpaper.cache.PageCache;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter {

	private PageFactory delegate;
	
	public TabPagerAdapter(PageFactory delegate) {
		this.delegate = delegate;
	}

    @Override
    public int getCount() {
    	List<CacheKeyItem> items = PageCache.getDefault().getItems();
    	// A null item list gives zero pages.
    	return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
    	// Unlike getCount, this does not check for null. The title is the name field of the cached
    	// item at that position.
    	return PageCache.getDefault().getItems().get(position).name;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    @Override
    public void startUpdate(ViewGroup container) {
    	super.startUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	return delegate.createPage(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	delegate.destroyPage(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    	super.finishUpdate(container);
    }

}
