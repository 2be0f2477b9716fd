/*
 * A ListView that turns a downward drag at the top of the list into a pull effect on two other
 * views. It scrolls an ImageWallLayout by a damped share of the finger travel and a BannerLayout
 * by a third of that. On release it calls OnLoadListener.onLoad if the pull passes a fifth of the
 * header height, then animates both views back. It also tracks finger direction with a 20 px
 * threshold and holds the adapters it swaps in. setImageWall, setBannerLayout, addHeaderLayout and
 * setOnPullDownListener must be called before a pull while pulling is enabled.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 列表下拉控件
 */
public class PullDownListView extends ListView {
	private float downY = -1;	// 手指按下的初始位置
	private float lastDownY = -1; //上一个触点位置
	private OnLoadListener pullDownListener;	// 下拉监听
	private BannerLayout bannerLayout;
	private LinearLayout headerLayout;
	private ImageWallLayout imageWall;
	private int touchSlop;						// 拖动敏感度
	/**
	 * Set by canPullDown once a downward pull at the top is seen; cleared only by resetTouchState.
	 */
	private boolean needPull = false;

	private View footerView;

	private MainListAdapter multipleAdapter;
	private ThumbnailGridAdapter imageAdapter;
	private DialyBoutiqueAdapter btqAdapter;
	private boolean pullEnabled = true;
	/**
	 * "thumb" makes getImageAdapter return imageAdapter; any other value returns btqAdapter.
	 */
	private String adapterType = "thumb";

	private OnPullDownListener scrollDirectionListener;
	private final int scrollThreshold = 20;
	private int scrollDirection = -1; // 0 手指下移, 1 手指上移, -1 未知
	private float lastRawY = -1;
	private int multipleAdapterType = -1;

	private PullState pullState = PullState.PULL_NORMAL;

	public PullDownListView(Context context) {
		super(context);
	}

	public PullDownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void resetTouchState() {
		downY = -1;
		lastDownY = -1;
		needPull = false;
	}

	private void setDownY(float downY) {  //按下截取 down触点  并赋值lastDownY
		this.downY = downY;
		this.lastDownY = downY;
	}

	/**
	 * Factory type 3 is cast to ThumbnailRowAdapter, and setMultipleAdapter must have been called
	 * first.
	 */
	public void setMultipleAdapterByLabel(int rowCount, String key) {
		multipleAdapterType = 3;
		ThumbnailRowAdapter adapter = (ThumbnailRowAdapter) AdapterFactory.createAdapter(multipleAdapterType);
		adapter.setColumnIndex(rowCount);
		adapter.setKeyword(key);
		multipleAdapter.setProvider(adapter);
		setAdapter(multipleAdapter);
	}

	public void addHeaderLayout(LinearLayout headerView) {
		headerLayout = headerView;

		super.addHeaderView(headerView);
	}

	/**
	 * Example: touchSlop 10, downY 200, currentY 215 passes. The list must also be empty or show
	 * its first row flush with the top padding. This method only ever sets needPull to true.
	 */
	boolean canPullDown(float currentY) {
		boolean can = true;
		can = can && Math.abs(currentY - downY) > touchSlop && currentY > downY; //拖动距离超过敏感度 且手指向下移动
		View firstChild = getChildAt(0);
		can = can && (firstChild == null
				|| (firstChild.getTop() == getPaddingTop() && getFirstVisiblePosition() == 0)); //   判断list是否在顶部
		if (can) {
			needPull = true;
		}
		return can;
	}

	@Override
	public void addFooterView(View contentView) {
		footerView = contentView;
		super.addFooterView(contentView);
	}
	public String getAdapterType() {
		return adapterType;
	}

	public View getFooterView() {
		return footerView;
	}

	public BaseAdapter getImageAdapter() {
		if (adapterType.equals("thumb")) {
			return imageAdapter;
		} else {
			return btqAdapter;
		}

	}

	public MainListAdapter getMultipleAdapter() {
		return multipleAdapter;
	}

	public int getMultipleAdapterType() {
		return multipleAdapterType;
	}

	public boolean getNeedPull() {
		return needPull;
	}

	public int getScrollDirection() {
		return scrollDirection;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean interceptTouchEvent;
		// When pulling is disabled, no down, pull or reset state is recorded.
		if (!pullEnabled) {
			interceptTouchEvent = super.onInterceptTouchEvent(event);
		} else {

			switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					setDownY(event.getRawY());
					lastRawY = event.getRawY();
					break;

				case MotionEvent.ACTION_MOVE:
					canPullDown(event.getRawY());
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					resetTouchState();
					lastRawY = -1;
					break;
			}

			// The interception decision is always ListView's; this method only records state.
			interceptTouchEvent = super.onInterceptTouchEvent(event);

		}
		return interceptTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_MOVE:
				if (lastRawY == -1) {
					lastRawY = event.getRawY();
				} else {
					// Direction changes only after more than 20 px from the last reference point,
					// which moves only when the threshold is crossed. For example, 100 to 125
					// gives 0 (finger down). Only upward movement notifies the listener.
					if (Math.abs(event.getRawY() - lastRawY) > scrollThreshold) {
						if ((event.getRawY() - lastRawY) > 0) {
							scrollDirection = 0;
						} else {
							scrollDirection = 1;
							if (scrollDirectionListener != null) {
								scrollDirectionListener.onPullDown();
							}
						}
						lastRawY = event.getRawY();
					}
				}

				break;


			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				lastRawY = -1;
				break;
		}
		// Direction tracking above still runs when pulling is disabled.
		if (!pullEnabled) {
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_MOVE:
				// The step is the previous minus the current position; previous 300 and current
				// 335 give -35 / 3.5 = -10 added to the wall's scroll.
				float currentY = lastDownY; //上一个触点位置，随后更新为当前触点
				lastDownY = event.getRawY();
				View firstChild = getChildAt(0);

				if(firstChild == null
						|| (firstChild.getTop() == getPaddingTop() && getFirstVisiblePosition() == 0)) {
					int scrollDist = imageWall.getScrollY() + (int) ((currentY - event.getRawY()) / 3.5f);
		
					// Clamped so the wall can only be shifted down; returning true for a negative
					// scroll keeps the list itself from scrolling during the pull.
					if (scrollDist > 0)
						scrollDist = 0;
					imageWall.scrollTo(0, scrollDist);
					// The banner moves a third as far; -30 becomes -10.
					bannerLayout.scrollTo(0, scrollDist / 3);
					if (scrollDist < 0)
						return true;
				}

				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (imageWall.getScrollY() != 0) {

					// For example, a 500 px header needs the wall pulled more than 100 px before
					// onLoad is called.
					if (-imageWall.getScrollY() > headerLayout.getHeight() / 5) {// check whether dragged exceeding headerLayout 1/5
						pullDownListener.onLoad();
					}
					// Both views animate back to zero over 300 ms with their own scrollers.
					imageWall.getScroller().startScroll(imageWall.getScrollX(), imageWall.getScrollY(), 0, -imageWall.getScrollY(), 300);
					imageWall.invalidate();
					bannerLayout.getScroller().startScroll(bannerLayout.getScrollX(),
							bannerLayout.getScrollY(), 0, -bannerLayout.getScrollY(), 300);
					bannerLayout.invalidate();
				}
				resetTouchState();
				break;
		}
		return super.onTouchEvent(event);
	}

	public void setAdapter(ThumbnailGridAdapter adapter) {
		imageAdapter = adapter;
		super.setAdapter(adapter);
	}

	public void setAdapterBtq(DialyBoutiqueAdapter adapter) {
		btqAdapter = adapter;
		super.setAdapter(adapter);
	}

	public void setAdapterType(String adapterType) {
		this.adapterType = adapterType;
	}

	public void setBannerLayout(BannerLayout bannerLayout) {
		this.bannerLayout = bannerLayout;
	}

	public void setImageWall(ImageWallLayout imageWall) {
		this.imageWall = imageWall;
	}

	public void setMultipleAdapter(MainListAdapter adapter) {
		multipleAdapter = adapter;
	}

	public void setMultipleAdapterType(int adapterType) {
		multipleAdapterType = adapterType;
		// setMultipleAdapter must be called before this, because the provider is set on that
		// adapter.
		multipleAdapter.setProvider(AdapterFactory.createAdapter(adapterType));
		setAdapter(multipleAdapter);
	}
	public void setOnPullDownListener(OnLoadListener listener) {
		pullDownListener = listener;
	}


	public void setPullEnabled(boolean enabled) {
		pullEnabled = enabled;
	}

	public void setScrollDirectionListener(OnPullDownListener listener) {
		scrollDirectionListener = listener;

	}

	public void setTouchSlop(int touchSlop) {
		this.touchSlop = touchSlop;
	}
}
