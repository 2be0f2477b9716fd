/*
 * A ListView whose rows can slide sideways to reveal a menu, with any adapter it is given wrapped
 * in a SwipeMenuAdapter. onTouchEvent sorts each gesture after the touch goes down. A vertical
 * drag past MAX_Y leaves scrolling to the list, and a horizontal drag past MAX_X becomes a swipe
 * that is forwarded to the row's SwipeMenuItemView. The touched row view, its position and the
 * touch state last across events, so an open row stays tracked until a later touch closes it or a
 * swipe ends with it closed.
 */
package com.dramelix.swipemenulistview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

	private static final int	TOUCH_STATE_NONE = 0;
	private static final int	TOUCH_STATE_X = 1;
	private static final int	TOUCH_STATE_Y = 2;

	/**
	 * The thresholds start in dp and init converts them to pixels once; e.g. 5dp becomes 10px at
	 * density 2.0.
	 */
	private int					MAX_Y = 5;
	private int					MAX_X = 3;
	private float				mDownX;
	private float				mDownY;
	private int					mTouchState;
	private int					mTouchPosition;
	/**
	 * This is the row that receives swipe events. It is kept after ACTION_UP while its menu is
	 * open, so the next touch can act on it.
	 */
	SwipeMenuItemView			mTouchView;
	private OnSwipeListener		mOnSwipeListener;
	MenuCreator					mMenuCreator;
	OnMenuItemClickListener		mOnMenuItemClickListener;
	private Interpolator		mCloseInterpolator;
	private Interpolator		mOpenInterpolator;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private int dipToPx(int dp) {
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
	}

	private void init() {
		MAX_X = dipToPx(MAX_X);
		MAX_Y = dipToPx(MAX_Y);
		mTouchState = TOUCH_STATE_NONE;
	}

	public Interpolator getCloseInterpolator() {
		return mCloseInterpolator;
	}

	public Interpolator getOpenInterpolator() {
		return mOpenInterpolator;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result;
		
		// When no row view is tracked, any event other than ACTION_DOWN skips the swipe logic.
		if(ev.getAction() == MotionEvent.ACTION_DOWN || mTouchView != null ) {
			MotionEventCompat.getActionMasked(ev);
			switch(ev.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					int oldPosition = mTouchPosition;
					
					mDownX = ev.getX();
					mDownY = ev.getY();
					mTouchState = TOUCH_STATE_NONE;
					mTouchPosition = pointToPosition((int)ev.getX(), (int)ev.getY());
					// A new touch on the same row while its menu is open goes straight into swipe
					// state, so the open menu can be dragged.
					if(mTouchPosition == oldPosition && mTouchView != null && mTouchView.isOpen()) {
						mTouchState = TOUCH_STATE_X;
						mTouchView.onSwipe(ev);

						result = true;
						break;
					}
					// pointToPosition gives an adapter position, so the first visible position is
					// subtracted to get the child index.
					View view = getChildAt(mTouchPosition - getFirstVisiblePosition());
					// A touch anywhere else while a menu is open only closes that menu, and the
					// rest of this gesture tracks no row.
					if(mTouchView != null && mTouchView.isOpen()) {
						mTouchView.closeMenu();
						mTouchView = null;
						result = super.onTouchEvent(ev);
						break;
					}
					if (view instanceof SwipeMenuItemView) {
						mTouchView = (SwipeMenuItemView)view;
					}
					if (mTouchView != null) {
						mTouchView.onSwipe(ev);
					}
					result = super.onTouchEvent(ev);
				}break;
				
				case MotionEvent.ACTION_UP: {
					// After a swipe, the list gets ACTION_CANCEL instead of UP, so it does not
					// treat the release as an item click.
					if (mTouchState == TOUCH_STATE_X) {
						if (mTouchView != null) {
							mTouchView.onSwipe(ev);
							if(!mTouchView.isOpen()) {
								// A row that ended closed is forgotten, and onSwipeEnd then
								// receives -1.
								mTouchPosition = -1;
								mTouchView = null;
							}
						}
						if (mOnSwipeListener != null) {
							mOnSwipeListener.onSwipeEnd(mTouchPosition);
						}
						ev.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(ev);
						result = true;break;
					}
					result = super.onTouchEvent(ev);
				}break;
				default: {
					result = super.onTouchEvent(ev);
				}break;
			case MotionEvent.ACTION_MOVE:
				float dy = Math.abs(ev.getY() - mDownY);
				float dx = Math.abs(ev.getX() - mDownX);
				
				if(mTouchState == TOUCH_STATE_X) {
					if (mTouchView != null) {
						mTouchView.onSwipe(ev);
					}
					// Clearing the selector state removes the pressed highlight while the row is
					// being dragged.
					getSelector().setState(new int[] { 0 });
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);
					result = true;break;
				} else if(mTouchState == TOUCH_STATE_NONE) {
					// The vertical check runs first, so a drag past both thresholds counts as
					// scrolling. Once the state leaves NONE it stays the same until the next
					// ACTION_DOWN.
					if(Math.abs(dy) > MAX_Y) {
						mTouchState = TOUCH_STATE_Y;
					} else if(dx > MAX_X) {
						mTouchState = TOUCH_STATE_X;
						if(mOnSwipeListener != null) {
							mOnSwipeListener.onSwipeStart(mTouchPosition);
						}
					}
				}
				result = super.onTouchEvent(ev);
				break;
			}
		} else {
			result = super.onTouchEvent(ev);
		}
		return result;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The caller's adapter is wrapped in a SwipeMenuAdapter, which is given this list and its
		// context.
		super.setAdapter(new SwipeMenuAdapter(this, getContext(), adapter));
	}

	public void setCloseInterpolator(Interpolator interpolator) {
		mCloseInterpolator = interpolator;
	}

	public void setMenuCreator(MenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		mOnSwipeListener = onSwipeListener;
	}

	public void setOpenInterpolator(Interpolator interpolator) {
		mOpenInterpolator = interpolator;
	}
}
