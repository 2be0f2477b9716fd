package com.dramelix.prompt;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class PromptPagerAdapter extends PagerAdapter {
	final PromptMain main;

	PromptPagerAdapter(PromptMain main) {
		this.main = main;
	}

    @Override
    public int getCount() {
        return main.pageViews.size();
    }

    @Override
    public int getItemPosition(Object paramObject) {
        // Known views map to POSITION_UNCHANGED (-1); removed ones map to POSITION_NONE (-2), so
        // the pager drops them.
        return main.pageViews.indexOf(paramObject) != -1 ? -1 : -2;
    }

    @Override
    public Object instantiateItem(View paramView, int paramInt) {
        ViewPager pager = (ViewPager) paramView;
        View page = (View) main.pageViews.get(paramInt);
        if (page != null) {
            // Removing first keeps addView from adding a view the pager already holds.
            pager.removeView(page);
            pager.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
        ((ViewPager) paramViewGroup).removeView((View) paramObject);
    }

    @Override
    public boolean isViewFromObject(View paramView, Object paramObject) {
        // Page objects are the views themselves.
        return paramView == paramObject;
    }

    public float getPageWidth(int paramInt) {
        return 1.0f;
    }
}
