/*
 * Pager adapter whose pages are the views in PromptMain.pageViews; each view is its own page
 * object, so isViewFromObject compares by identity.
 */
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
    public int getItemPosition(Object object) {
        // Known views map to POSITION_UNCHANGED; removed ones map to POSITION_NONE, so the pager
        // drops them.
        return main.pageViews.indexOf(object) != -1 ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ViewPager pager = (ViewPager) container;
        View page = (View) main.pageViews.get(position);
        if (page != null) {
            // Removing first keeps addView from failing when the view is still attached to the
            // pager from an earlier instantiate.
            pager.removeView(page);
            pager.addView(page);
        }
        // A null entry is returned as is and nothing is added.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public float getPageWidth(int position) {
        // Each page fills the whole pager width.
        return 1.0f;
    }
}
