/*
 * A ListView whose rows can be dragged sideways and flung off screen. dispatchTouchEvent records
 * the touched row and start point, feeds the velocity tracker and decides when a gesture becomes a
 * swipe. onTouchEvent then scrolls and fades that row, and on release picks an outcome.
 * computeScroll drives the Scroller animation. When the row has left the screen, it resets the row
 * and reports the direction and adapter position to the listener for that side. State shared
 * across these calls lives in swipedView, downPosition, swiping, swipeDirection, scroller and
 * velocityTracker.
 */
package com.dramelix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.Scroller;

public class MyListView extends ListView {
	/**
	 * The row under the initial touch. Its content is scrolled, so a positive scrollX moves it
	 * left.
	 */
	private View swipedView;
	private VelocityTracker velocityTracker;
	private int screenWidth;
	private Scroller scroller;
	private int touchSlop;
	private ArrowSideCallback removeRightListener;
	private ArrowSideListener removeLeftListener;
	/**
	 * Side of the running animation; computeScroll uses it to pick which listener to notify.
	 */
	private ArrowSide swipeDirection;
	private int downX;
	private int downY;
	private int downPosition;
	/**
	 * Set during move handling in dispatchTouchEvent and cleared on release in onTouchEvent.
	 */
	private boolean swiping = false;
	private boolean dismissing = false;
	public MyListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Screen width scales the fade and sets the half-width snap thresholds.
		screenWidth = dm.widthPixels;
		scroller = new Scroller(context);
		ViewConfiguration conf = ViewConfiguration.get(getContext());
		touchSlop = conf.getScaledTouchSlop();
	}
/** 
	* 动画滑到最右 
	*/
	private void animateOutRight() {
	    swipeDirection = ArrowSide.RIGHT;
		// Ends at scrollX = -screenWidth, content fully off to the right. With width 1080 and
		// scrollX -200, delta is 880 and the scroll ends at -1080. The duration in ms equals the
		// distance in px.
		int delta = screenWidth + swipedView.getScrollX(); // distanceLeft
	    scroller.startScroll(swipedView.getScrollX(), 0, -delta, 0,
	                             Math.abs(delta));
	    postInvalidate(); // Trigger computeScroll()
	}
	private void trackVelocity(MotionEvent ev) {
	    if (velocityTracker == null) {
	        velocityTracker = VelocityTracker.obtain();
	    }
	    velocityTracker.addMovement(ev);
	}
	/**
	* 动画滑到最左
	*/
	private void animateOutLeft() {
		swipeDirection = ArrowSide.LEFT;
		// Ends at scrollX = +screenWidth; with width 1080 and scrollX 300, delta is 780 and the
		// scroll ends at 1080.
		int delta = screenWidth - swipedView.getScrollX(); // distanceLeft
	    scroller.startScroll(swipedView.getScrollX(), 0, delta, 0,
	                             Math.abs(delta));
	    postInvalidate(); // Trigger computeScroll()
	}

	/**
	* 动画滑到原始位置
	*/
	private void animateBack() {
		swipeDirection = ArrowSide.NONE;
		/**
		* 返回出去的时近时远，所以获取x坐标用来当滑动距离
		*/
		scroller.startScroll(swipedView.getScrollX(), 0, -swipedView.getScrollX(), 0,
		                         Math.abs(swipedView.getScrollX()));
		postInvalidate(); // Trigger computeScroll()
	}

	private void setOnTouchListener(MyListView myListView) {
	}

/** 
	* 决定滑到哪个位置 
	*/
	private void settleSwipe() {
		// With width 1080, a scrollX of 540 or more goes out left, -540 or less goes out right,
		// and anything between springs back.
		if (swipedView.getScrollX() >= screenWidth / 2)
			animateOutLeft();
		else if (swipedView.getScrollX() <= -screenWidth / 2)
			animateOutRight();
		else 
			animateBack();
		}
	/**
	* 计算速度
	*/
	private int getScrollVelocity() {
		// Units of 1000 give pixels per second; rightward finger movement is positive.
		velocityTracker.computeCurrentVelocity(1000);
		return (int)velocityTracker.getXVelocity();
	}
	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
	
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// 调整元素偏移
			swipedView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			//按屏幕宽度计算渐变系数，然后改变透明度
			swipedView.setAlpha(1.0f-Math.abs(scroller.getCurrX()/(float)(screenWidth)));
			postInvalidate();// 刷新itemView
			/**
			* 行滑出屏幕时，执行
			*/
			if (scroller.isFinished() && swipeDirection ==  ArrowSide.LEFT) {
				if( removeLeftListener == null) {
						throw new NullPointerException("RemoveListener is null, " +
				"we should called setRemoveListener()");
				}
				swipedView.scrollTo(0, 0);
				swipedView.setAlpha(1);
				removeLeftListener.onArrowChanged(swipeDirection, downPosition);
			}
			/**
			* 行滑出屏幕时，执行
			*/
			if (scroller.isFinished() && swipeDirection ==  ArrowSide.RIGHT) {
				if( removeRightListener == null) {
						throw new NullPointerException("RemoveListener is null, " +
				"we should called setRemoveListener()");
				}
				swipedView.scrollTo(0, 0);
				swipedView.setAlpha(1);
				removeRightListener.onArrowSelected(swipeDirection,downPosition);
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    switch (ev.getAction()) {
		    case MotionEvent.ACTION_DOWN:
		    	trackVelocity(ev);
		    	/**
				* 如果scroller还没有停止就不进行任何操作
				*/
				if (!scroller.isFinished()) {
					return false;
				}
				downX = (int) ev.getX();
				downY = (int) ev.getY();
				downPosition = pointToPosition(downX, downY);
				// A touch outside any row skips swipe setup; downPosition stays invalid, so
				// onTouchEvent will not swipe.
				if (downPosition == INVALID_POSITION) {
					return super.dispatchTouchEvent(ev);
				}
				// getChildAt counts visible children only; position 12 with first visible 10 gives
				// child 2.
				swipedView = getChildAt(downPosition- getFirstVisiblePosition());
				System.out.println("dispatch-->down");
		         break;
		    case MotionEvent.ACTION_UP:
		    	// The tracker is recycled only after super runs, because onTouchEvent reads the
		    	// release velocity during that call.
		    	boolean handled = super.dispatchTouchEvent(ev);
		    	recycleVelocityTracker();
		    	return handled;
		    case MotionEvent.ACTION_MOVE:
		    	System.out.println("dispatch-->move");
		    	trackVelocity(ev);
		    	// 速度足够快或横向移动超过阈值时开始滑动
			    if (Math.abs(getScrollVelocity()) > 600) {
				    	swiping = true;
				  } else if((Math.abs(ev.getX() - downX) > touchSlop)
				       && (Math.abs(ev.getY() - downY) < touchSlop)) {
					    	   swiping = true;
				  }
	    	}
		    return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ((swiping) && (downPosition != INVALID_POSITION)) {
			System.out.println("touch-->开始");
			// Stops parents from taking over the gesture mid-swipe.
			requestDisallowInterceptTouchEvent(true);
		    trackVelocity(ev);
		    final int action = ev.getAction();
		    switch (action) {
			    case MotionEvent.ACTION_DOWN:
			    	System.out.println("touch-->down");
			    	break;
			    case MotionEvent.ACTION_MOVE: 
			    	System.out.println("touch-->move");
			    	// A cancel copy is passed through this method and on to ListView's own
			    	// handling, ending its press and scroll tracking for this gesture.
			    	MotionEvent cancelEvent = MotionEvent.obtain(ev);
			    	cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
			    			(ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
			    	onTouchEvent(cancelEvent);
			    	cancelEvent.recycle();
			    	// 计算滑动位移
			    	int deltaX = downX - (int)ev.getX();
			    	// 调整滑动位移
			    	swipedView.scrollTo(deltaX, 0);
			    	//按屏幕宽度计算渐变系数，然后改变透明度
			    	swipedView.setAlpha(1.0f-Math.abs(deltaX/(float)(screenWidth)));

			    	// Consumed without calling super, so the list itself does not scroll
			    	// vertically.
			    	return true;
			  
			    case MotionEvent.ACTION_UP:
				    System.out.println("touch-->up");
				    // 滑动结束
				    swiping = false;
				    // 如果速度过快直接跳到相应位置
				    int velocity = getScrollVelocity();
				    // Velocity beyond ±600 px/s chooses the side from its sign; slower releases
				    // are decided by offset.
				    if (velocity > 600) {
				    	animateOutRight();
				    } else if (velocity < -600) {
				    	animateOutLeft();
				    } else {
				    	// 决定滑到哪个位置
				    	settleSwipe();
				    }
				    // dispatchTouchEvent recycles again after this, and the null check makes that
				    // second call do nothing.
				    recycleVelocityTracker();
				    break;
			    }
		}
		return super.onTouchEvent(ev);
	}
	public void setRemoveLeftListener(ArrowSideListener removeListener) {
		this.removeLeftListener = removeListener;
	}
	public void setRemoveRightListener(ArrowSideCallback removeListener) {
		this.removeRightListener = removeListener;
	}
}
