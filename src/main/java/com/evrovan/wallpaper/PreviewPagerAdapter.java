/*
 * Supplies ViewPager pages from a fixed pool of four ImageViewGroup views, each reused by position
 * modulo four. The pages and the item each one shows depend on ImageLoader's options mode and
 * PageCache. instantiateItem tags a pooled view with its position. loadImage then maps that
 * position to a cache item, starts the image display and queues a template load, whose result
 * comes back through TemplateUpdateHandler. destroyItem clears the view and recycles its bitmap on
 * a separate thread. onResult, updateGroupTemplates and resetGroupsForPosition refresh every page
 * except the one at currentPosition, so the owner must keep that position current through
 * setCurrentPosition.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrovan.wallpaper.cache.ItemSummary;
import com.evrovan.wallpaper.cache.Label;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.cache.WallpaperItem;
import com.evrovan.wallpaper.datumgr.ShareData;
import com.evrovan.wallpaper.datumgr.ShareViewController;
import com.evrovan.wallpaper.image.ImageListener;
import com.evrovan.wallpaper.image.ImageLoader;
import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.net.TemplateLoadTask;
import com.evrovan.wallpaper.net.ThreadPoolManager;

public class PreviewPagerAdapter extends PagerAdapter implements OnResultListener {
	
	private Context context;
	/**
	 * Position p uses viewGroups[p % 4]; for example, positions 1 and 5 share index 1. At most
	 * four distinct pages can be attached without two positions claiming one view.
	 */
	private ImageViewGroup[] viewGroups = new ImageViewGroup[4];
	private int count = 0;
	/**
	 * Set through setNeedsRefresh and consumed, then cleared, by updateGroupTemplates.
	 */
	private boolean needsRefresh = false;
	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that builds the adapter. TemplateLoadTask posts its results here.
	 */
	private Handler handler = new TemplateUpdateHandler(this);
	
	ImageViewPager viewPager;
	private OnActionListener exitListener;
	ShareViewController dataSource;
	
	private ImageListener imageLoadListener;
	
	/**
	 * Refreshes skip the page tagged with this position. It is compared with the Integer tags set
	 * in instantiateItem.
	 */
	int currentPosition;
	
	public PreviewPagerAdapter(Context context, ImageViewPager viewPager,
			OnActionListener exitListener, ShareViewController dataSource) {
		
		this.context = context;
		this.viewPager = viewPager;
		this.exitListener = exitListener;
		this.dataSource = dataSource;
		
		initGroups(dataSource);
	}
	
	/**
	 * Turns a pager index into a list index, then picks the id, URL and sample score for the mode.
	 * Modes 0 and 3 have a cover page at index 0, which becomes listIndex -1; for example, in mode
	 * 3, index 2 reads list item 1.
	 */
	@SuppressLint("NewApi") private void loadImage(ImageViewGroup imageViewGroup, int index) {
		float sampleScore = 0.5f;
		// modes 0 and 3 show an extra cover page in front of the list
		int listIndex = (ImageLoader.getInstance().getOptions() != 0
				&& ImageLoader.getInstance().getOptions() != 3)
				? index : (index - 1);
		
		// The cover page takes its title and id from the current label in mode 3, or from the
		// category name and subtitle otherwise. In mode 3 a null label leaves the title null.
		if (listIndex == -1) {
			String title = null;
			String id = null;
			
			if (ImageLoader.getInstance().getOptions() == 3) {
				int position = PageCache.getDefault().getPosition();
				Label label = PageCache.getDefault().getLabel(position);
				
				if (label != null) {
					title = label.text;
					id = label.value;
				}
			} else {
				title = PageCache.getDefault().getCategoryName();
				id = PageCache.getDefault().getSubtitle();
			}
			
			DatuImageView imageView = imageViewGroup.getIv();
			
			// With no title the cover shows the default drawable, centered, with status 1 and a
			// null image id, and no template is requested.
			if (TextUtils.isEmpty(title)) {
				imageView.setStatus(1);
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				imageView.setLastTime(System.currentTimeMillis());
				imageView.setImageId(null);
				imageView.setImageResource(
						DrawableResources.default_big_image_view);
			
			} else {
				// The cover's id is the load key here, with a fixed sample score of 0.5.
				ImageLoader.getInstance().display(
						index, id, 0.5f, imageView, false,
						imageLoadListener);
				
				loadTemplate(imageViewGroup, id);
			}
			
		} else {
			// For an unknown mode the URL stays empty and the id is "", so display and the
			// template load still run with empty keys.
			String url = "";
			DatuImageView imageView = imageViewGroup.getIv();
			String id;
			
			switch (ImageLoader.getInstance().getOptions()) {
			case 0:
			case 2:
				WallpaperItem wallpaper = PageCache.getDefault()
						.getPending().get(listIndex);
				id = wallpaper.id;
				sampleScore = wallpaper.score;
				url = id;
				break;
				
			case 1:
				ItemSummary info = PageCache.getDefault().getInfo(listIndex);
				id = info.text;
				sampleScore = info.score;
				url = id;
				break;
				
			case 3:
				int position = PageCache.getDefault().getPosition();
				WallpaperItem link = PageCache.getDefault()
						.getPage(position).items.get(listIndex);
				id = link.id;
				sampleScore = link.score;
				url = id;
				break;
				
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				// Mode 8 skips the first list entry, to match getCount subtracting one. For
				// example, a list of 5 gives 4 pages, and page 0 shows entry 1.
				int itemIndex = ImageLoader.getInstance().getOptions()
						== 8 ? listIndex + 1 : listIndex;
				ImageItem item = (ImageItem) PageCache.getDefault().getList().get(itemIndex);
				// A null image path becomes "", so display always gets a non-null URL in these
				// modes.
				url = item.getImagePath() == null ? "" : item.getImagePath();
				id = item.getManageId();
				imageView.setWpManageId(id);
				break;
				
			default:
				id = "";
				break;
			}
			
			ImageLoader.getInstance().display(
					index, url, sampleScore, imageView, false,
					imageLoadListener);
			
			loadTemplate(imageViewGroup, id);
		}
	}
	
	/**
	 * Requests a template only when the view has none or its key differs from id, so showing the
	 * same page again does not queue a duplicate task. The new ShareData is placed on the view
	 * before the task runs, so the next call sees a matching key at once.
	 */
	private void loadTemplate(ImageViewGroup imageViewGroup, String id) {
		ShareData template = imageViewGroup.getTemplate();
		
		if (template == null || !template.key.equals(id)) {
			template = new ShareData(id);
			imageViewGroup.setTemplate(template);
			
			TemplateLoadTask task = new TemplateLoadTask();
			task.setTarget(imageViewGroup);
			task.setKey(id);
			task.setHandler(handler);
			task.setMode(ImageLoader.getInstance().getOptions());
			
			ThreadPoolManager.getInstance().submitTask(task);
		}
	}

	/**
	 * Each pooled view reports gesture changes to this adapter through onResult and exit requests
	 * to exitListener.
	 */
	private void initGroups(ShareViewController shareViewController) {
		for (int i = 0; i < viewGroups.length; i++) {
			viewGroups[i] = new ImageViewGroup(context, shareViewController);
			viewGroups[i].initViews();
			viewGroups[i].setGestureChanged(this);
			viewGroups[i].setOnExitListener(exitListener);
		}
	}
	
	/**
	 * Computes the page count and also stores it in count. An empty cache gives 0. Modes 0 and 3
	 * add one for the cover page; for example, 10 pending items in mode 0 give 11 pages. Mode 8
	 * drops one entry, and modes 4 to 8 give 0 when the list is null.
	 */
	@Override
	public int getCount() {
		int ret = 0;
		
		if (PageCache.getInstance(context).isEmpty()) {
			count = 0;
		} else {
			ImageLoader loader = ImageLoader.getInstance(context);
			int type = loader.getOptions();
			int page;
			
			switch (type) {
			case 0:
				count = PageCache.getDefault().getPending().size();
				count += 1;
				break;
				
			case 1:
				count = PageCache.getDefault().getLinkCount();
				break;
				
			case 2:
				count = PageCache.getDefault().getPending().size();
				break;
				
			case 3:
				page = PageCache.getDefault().getPosition();
				count = PageCache.getDefault().getPage(page).items.size();
				count += 1;
				break;
				
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				if (PageCache.getDefault().getList() == null) {
					count = 0;
					break;
				}
				
				count = PageCache.getDefault().getList().size();
				count -= type == 8 ? 1 : 0;
				break;
				
			default:
				count = 0;
				break;
			}
			
			ret = count;
		}
		
		return ret;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {		
		ImageViewGroup child = viewGroups[position % viewGroups.length];
		
		// A view cannot have two parents, so a pooled view still attached from an older position
		// is removed first.
		if (child.getParent() != null) {
			container.removeView(child);
		}
		
		// The position tag is how findViewWithTag locates this page elsewhere, and how destroyItem
		// checks that the view was not reused.
		child.setTag(position);
		child.getIv().setPosition(position);
		container.addView(child);
		
		// Below API 14 the whole pool is reset and only the current page loads; from 14 the new
		// page loads its own image.
		if (Build.VERSION.SDK_INT < 14) {
			resetGroupsForPosition();
		} else {
			loadImage(child, position);
		}
		
		return child;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageViewGroup child = viewGroups[position % viewGroups.length];
		// If the pooled view has been retagged for a later position (for example, 5 instantiated
		// before 1 is destroyed), the view now belongs to that page and must not be removed or
		// cleared.
		if (!Integer.valueOf(position).equals(child.getTag())) {
			return;
		}
		container.removeView(child);
		
		// Below API 14 a destroyed page keeps its bitmap; resetGroupsForPosition handles cleanup
		// there instead.
		if (Build.VERSION.SDK_INT >= 14) {
			// The bitmap is read before the view is cleared, and is recycled only after the view
			// no longer displays it.
			Bitmap bitmap = child.getIv().getCurBitmap();
			child.getIv().setLastTime(System.currentTimeMillis());
			child.getIv().setImageBitmap(null);
			child.getIv().setImageId(null);
			
			new BitmapRecycleThread(this, bitmap).start();
		}
	}

	public void setImageLoadListener(ImageListener listener) {
		imageLoadListener = listener;
	}

	@Override
	public void onResult(boolean bigImage) {
		for (int i = 0; i < viewGroups.length; i++) {
			Object tag = viewGroups[i].getTag();
			
			if (tag != null 
					&& ((Integer)tag).intValue() == currentPosition) {
				continue;
			}
			
			viewGroups[i].setBigImage(bigImage);
		}
		
		int count = viewPager.getChildCount();
		
		for (int i = 0; i < count; i++) {
			ImageViewGroup group = (ImageViewGroup)viewPager.getChildAt(i);
			int position = ((Integer)group.getTag()).intValue();
			
			if (position == currentPosition) {
				continue;
			}
			
			group.relayout();
		}
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its own view, as instantiateItem returns the view itself.
		return (view == object);
	}
	
	public void setNeedsRefresh(boolean flag) {
		needsRefresh = flag;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}
	
	public ImageViewGroup[] getViewGroups() {
		return viewGroups;
	}

	/**
	 * Does nothing below API 14, or unless setNeedsRefresh(true) was called since the last run.
	 * The flag is cleared first, so one request causes one reload of the attached pages other than
	 * the current one.
	 */
	public void updateGroupTemplates() {
		if (Build.VERSION.SDK_INT < 14) {
			return;
		}
		
		if (needsRefresh) {
			needsRefresh = false;
			
			int count = viewPager.getChildCount();
			int position;
			
			for (int i = 0; i < count; i ++) {
				ImageViewGroup imageViewGroup = (ImageViewGroup) viewPager
						.getChildAt(i);				
				position = ((Integer) imageViewGroup.getTag()).intValue();
				
				if (position == currentPosition) {
					continue;
				}
				
				loadImage(imageViewGroup, position);
			}
		}
	}
	
	/**
	 * Puts every tagged view except the current one back into a loading state, FIT_XY with status
	 * 0 and a null id. Clearing the template makes the next loadTemplate queue a new task.
	 * Untagged views are left alone, and the current view is reloaded only if some view carries
	 * its tag.
	 */
	public void resetGroupsForPosition() {
		int currentGroupIndex = -1; 
		
		for (int i = 0, len = viewGroups.length; i < len; i ++) {
			ImageViewGroup viewGroup = viewGroups[i];
			Object tag = viewGroup.getTag();
			
			if (tag != null) {
				if (((Integer)tag).intValue() == currentPosition) {
					currentGroupIndex = i;
				} else {
					viewGroup.getIv().setScaleType(ImageView.ScaleType.FIT_XY);
					viewGroup.getIv().setStatus(0);
					viewGroup.getIv().setImageId(null);
					viewGroup.getIv().setLastTime(System.currentTimeMillis());
					viewGroup.setTemplate(null);
					
					ImageLoader.getInstance().showLoadingState(viewGroup.getIv());
				}
			}
		}
		
		if (currentGroupIndex != -1) {
			loadImage(viewGroups[currentGroupIndex], currentPosition);
		}
	}
}
