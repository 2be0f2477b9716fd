package com.dramelix.widget.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycler stores cached views
 */
public class WheelRecycler {
	
	private List itemsCache;
	
	private List emptyCache;
	
	private WheelView wheelView;
	
	public WheelRecycler(WheelView wheelView) {
		this.wheelView = wheelView;
	}
	
	private View pollRecycled(List recycled) {
		View ret = null;
		// Returns null when nothing is cached, so the caller must build a new view.
		if (recycled != null && recycled.size() > 0) {
			ret = (View) recycled.get(0);
			recycled.remove(0);
		}
		
		return ret;
	}
	
	private List addToRecycled(View recycled, List recycle) {
		// Lists are made on first use. The caller must store the returned list.
		if (recycle == null) {
			recycle = new LinkedList();
		}
		recycle.add(recycled);
		
		return recycle;
	}
	
	private void recycleView(View view, int index) {
		int count = wheelView.getViewAdapter().getItemsCount();
		
		// Out-of-range positions on a non-cyclic wheel are blank padding views, so they are cached
		// apart from real items.
		if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
			// empty item
			emptyCache = addToRecycled(view, emptyCache);
		} else {
			while (index < 0) {
				index += count;
			}
			index %= count;
			itemsCache = addToRecycled(view, itemsCache);
		}
	}
	
	/**
	 * Recycles items from specified layout.
	 * There are saved only items not included to specified range
	 * All the cached items are removed from original layout.
	 *
	 * @param layout the layout containing items to be cached
     * @param firstItemNumber the number of first item in layout
     * @param range the range of current wheel items 
     * @return the new value of first item number
	 */
	public int recycleOutOfRange(LinearLayout layout, int firstItemNumber, RecycleFilter range) {
		int firstItem = firstItemNumber;
		int index = 0;
		// index moves on only when a child is kept, since removeViewAt shifts the next child into
		// the same slot. firstItemNumber moves on every pass to track the item each child shows.
		while (index < layout.getChildCount()) {
			if (!range.shouldKeep(firstItemNumber)) {
				recycleView(layout.getChildAt(index), firstItemNumber);
				layout.removeViewAt(index);
				// Only removals before the first kept child raise the result. With items 10, 11
				// and 12, where only 10 is dropped, it returns 11.
				if (index == 0) {
				    firstItem++;
				}
			} else {
			    index++;
			}
			firstItemNumber++;
		}
		
		return firstItem;
	}

	/**
	 * Gets item view
     *
	 * @return the cached view
	 */
	public View getCachedItemView() {
		return pollRecycled(itemsCache);
	}
	
	/**
	 * Gets empty item view
     *
	 * @return the cached empty view
	 */
	public View getEmptyItemView() {
		return pollRecycled(emptyCache);
	}
	
	/**
	 * Clears all views
	 */
	public void clearAll() {
		if (itemsCache != null) {
			itemsCache.clear();
		}
		if (emptyCache != null) {
			emptyCache.clear();
		}
	}

}
