/*
 * Hosts one swappable content view, the ThumbnailContainer given to setTopView, and slides it
 * sideways by scrolling it: to four fifths of its width to show a right panel, to minus four
 * fifths for a left panel, or back to zero. onInterceptTouchEvent decides on DOWN or MOVE whether
 * a drag belongs to this layout, sets interceptPending and obtains a VelocityTracker. onTouchEvent
 * then passes MOVE, UP and CANCEL to handleMoveOrUp, which drags the content and on release picks
 * a target from fling speed or drag distance and animates there through topView.startScroll.
 * showType is shared by the gesture code and the public toggle methods. initScreenMetrics and
 * setTopView must run before touches arrive.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.DebugLog;
import com.evrovan.wallpaper.util.StatisticsManager;

/**
 * 主页面
 */
public class MainFrameLayout extends FrameLayout {
	/**
	 * Filled by initScreenMetrics and zero until then, so the edge-zone tests in
	 * onInterceptTouchEvent compare against 0 before that call.
	 */
	private int screenWidth;
	private int screenHeight;

	/**
	 * When getType() returns 1 this object is also cast to ErjiLayoutView, so a type-1 container
	 * must be that class.
	 */
	ThumbnailContainer topView;

	public Context context;
	 
	
	/**
	 * Gets refresh() while a drag leaves a positive scroll, and when a left fling moves the
	 * content to the right-panel position.
	 */
	private Refreshable slideListener;
	private VelocityTracker velocityTracker; // 手指拖动速度

	/**
	 * Raw screen position and content scroll captured at DOWN; -1 means no gesture is being
	 * tracked.
	 */
	private float downRawX = -1; 
	private float downRawY = -1;
	private int downScrollX = -1;
	private int downScrollY = -1;

	/**
	 * Set to 0 only by interception, and set back to -1 only at UP or CANCEL in onTouchEvent.
	 */
	private int interceptPending = -1; // -1 未拦截, 0 已拦截

	/**
	 * Milliseconds for the panel animations; slideOutAndCallback and slideToRightFast use 200
	 * instead.
	 */
	private final int animDuration = 350;

	/**
	 * MIDDLE_VIEW means scroll 0, RIGHT_VIEW scroll +4/5 width, LEFT_VIEW scroll -4/5 width.
	 */
	ViewSide showType = ViewSide.MIDDLE_VIEW;

	private int touchSlop = 0;

	public MainFrameLayout(Context context) {
		super(context);
		this.context = context;
	}

	public MainFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MainFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Later moves set the scroll to this origin plus the finger's travel; topView must be set
	 * first.
	 */
	private void saveDownPosition(float rawX, float rawY) {
		downRawX = rawX;
		downRawY = rawY;
		View view = topView.getView();
		downScrollX = view.getScrollX();
		downScrollY = view.getScrollY();
	}

	/**
	 * On MOVE it drags the content; on UP or CANCEL it reads the release speed, frees the tracker
	 * and animates to a final side. velocityTracker must be non-null, which interception
	 * guarantees.
	 */
	private void handleMoveOrUp(MotionEvent event) {
		View view = topView.getView();
		float currentRawX = event.getRawX();
		float currentRawY = event.getRawY();

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			velocityTracker.addMovement(event);

			// The content follows the finger only on leftward travel from the middle, or in any
			// direction while the right panel is open. Example: downScrollX 0, finger from 500 to
			// 300 gives scrollX 200.
			if ((currentRawX <= downRawX && showType == ViewSide.MIDDLE_VIEW)
					|| showType == ViewSide.RIGHT_VIEW) {
				view.scrollTo(
						(int) (downRawX - currentRawX) + downScrollX,
						downScrollY);
			}
			// Only a strictly positive scroll, the right-panel direction, triggers refresh.
			if (slideListener != null) {
				// 中间到右边滑动的过程
				if (view.getScrollX() >= 0) {
					if (view.getScrollX() > 0) {
						slideListener.refresh();
					}
				}
			}
		} else {
			velocityTracker.addMovement(event);
			// 1000ms内的平均速度
			velocityTracker.computeCurrentVelocity(1000);
			// Pixels per second from computeCurrentVelocity(1000); a positive value means the
			// finger moved right.
			int xVelocity = (int) velocityTracker.getXVelocity();
			velocityTracker.clear();
			velocityTracker.recycle();
			// The tracker is released here, so the next gesture must obtain a new one during
			// interception.
			velocityTracker = null;

			boolean rightViewShown = false;
			// Positive when the content is shifted right (left-panel side), negative when it is
			// shifted left (right-panel side).
			int distance = -view.getScrollX();
			// Fling threshold of 900 px/s; a fast right fling returns to the middle from any side.
			if (xVelocity > 900) { // 向右快速滑动

				showType = ViewSide.MIDDLE_VIEW;
				topView.startScroll(view.getScrollX(), view.getScrollY(),
						-view.getScrollX(), 0, animDuration);
			} else if (xVelocity < -900) { // 向左滑动 fast

				// rightViewShown marks only the change from middle to right, and it drives the
				// statistics event below.
				if (showType == ViewSide.MIDDLE_VIEW) {
					rightViewShown = true;
				} else if (showType == ViewSide.RIGHT_VIEW) {
					rightViewShown = false;
				}
				if (showType == ViewSide.MIDDLE_VIEW
						|| showType == ViewSide.RIGHT_VIEW) {
					showType = ViewSide.RIGHT_VIEW;
					if (slideListener != null) {
						slideListener.refresh();
					}
					// Ends at 4/5 of the width; for example width 1000 and scrollX 300 scroll by
					// 500 and stop at 800.
					topView.startScroll(view.getScrollX(), view.getScrollY(),
							view.getWidth() * 4 / 5 - view.getScrollX(), 0,
							animDuration);
					
				} else if (showType == ViewSide.LEFT_VIEW) {// 回到中
					showType = ViewSide.MIDDLE_VIEW;
					topView.startScroll(view.getScrollX(), view.getScrollY(),
							-view.getScrollX(), 0, animDuration);

				}
			} else{
				
				// A slow release chooses by displacement beyond one sixth of the width, for
				// example more than 166 px on a 1000 px view.
				if(distance > view.getWidth()/6){ //往右滑动中
					
					if(Math.abs(currentRawX - downRawX) > touchSlop
							|| Math.abs(currentRawY - downRawY) > touchSlop){
						
						// A rightward release in this branch starts no animation and leaves
						// showType and the scroll unchanged.
						if(currentRawX - downRawX > 0){//右滑
						//左边看看
							
						}	else{//左滑	
						
							showType = ViewSide.MIDDLE_VIEW;
							topView.startScroll(view.getScrollX(), view.getScrollY(),
									-view.getScrollX(), 0, animDuration);
						}
						
					} else {//点击
				
						// Travel within touchSlop on both axes counts as a tap and closes to the
						// middle.
						showType = ViewSide.MIDDLE_VIEW;
						topView.startScroll(view.getScrollX(), view.getScrollY(),
								-view.getScrollX(), 0, animDuration);
					}
					
					
				} else if(distance < -view.getWidth()/6){ // 往左滑动中
					
					// Past one sixth on the right-panel side: a rightward finger closes, a
					// leftward one opens the right panel.
					if(Math.abs(currentRawX - downRawX) > touchSlop
							|| Math.abs(currentRawY - downRawY) > touchSlop){
						
						if(currentRawX - downRawX > 0){//右滑
							
							showType = ViewSide.MIDDLE_VIEW;
							topView.startScroll(view.getScrollX(), view.getScrollY(),
									-view.getScrollX(), 0, animDuration);
							
						}	else{//左滑	
							
							//右边看看
							if(showType == ViewSide.MIDDLE_VIEW){
								rightViewShown = true;
							}
							showType = ViewSide.RIGHT_VIEW;
							
							topView.startScroll(view.getScrollX(), view.getScrollY(),
									view.getWidth() * 4 / 5 - view.getScrollX(), 0,
									animDuration);
							
						}
						
					} else {//点击
					
						showType = ViewSide.MIDDLE_VIEW;
						topView.startScroll(view.getScrollX(), view.getScrollY(),
								-view.getScrollX(), 0, animDuration);
					}
					
				}else{ // 不动
					// Within one sixth either way, the content snaps back to the middle.
					showType = ViewSide.MIDDLE_VIEW;
					topView.startScroll(view.getScrollX(), view.getScrollY(),
							-view.getScrollX(), 0, animDuration);
				}
			}

			view.invalidate();

			// Statistics event 77 is recorded for a ThumbnailList host; any other host records 119
			// with the text cached in PageCache.
			if (rightViewShown) {
				if (topView.getView() instanceof ThumbnailList) {
					StatisticsManager.getInstance().recordEvent(context, 77, new String[0]);
				} else {
					String cateString = PageCache.getDefault().getCachedText();
					StatisticsManager.getInstance().recordEvent(context, 119, new String[]{cateString});
				}
			}
		}
	}

	private void resetTouchState() {
		downRawX = -1;
		downRawY = -1;
		downScrollX = -1;
		downScrollY = -1;
	}

	/**
	 * Without this call touchSlop stays 0, so any movement at all counts as travel.
	 */
	public void initScreenMetrics() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The argument must implement ThumbnailContainer, or the cast throws ClassCastException;
	 * initViews runs only after the view is attached.
	 */
	public void setTopView(View view) {
		if (topView != null) {
			removeView(topView.getView());
		}
		topView = (ThumbnailContainer) view;
		addView(view);
		topView.initViews();
	}

	/**
	 * Scrolls the content a full width over 200 ms. A Handler on the calling thread's Looper then
	 * runs the task after the same 200 ms and snaps the scroll back to 0.
	 */
	public void slideOutAndCallback(Task task) {
		showType = ViewSide.MIDDLE_VIEW;
		View view = topView.getView();
		topView.startScroll(view.getScrollX(), view.getScrollY(),
				view.getWidth() - view.getScrollX(), 0, 200);
		view.invalidate();
		// 动画结束后回调
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				task.execute();
				showType = ViewSide.MIDDLE_VIEW;
				view.scrollTo(0, 0);
				view.invalidate();
			}
		}, 200L);
	}

	/**
	 * Example: touchSlop 8, dx 20, dy 20 gives true; a tie counts as horizontal.
	 */
	boolean isHorizontalSwipe(MotionEvent event) { // 判断是否是水平滑动
		int offsetX = (int) Math.abs(event.getRawX() - downRawX);
		int offsetY = (int) Math.abs(event.getRawY() - downRawY);
		return offsetX > touchSlop && offsetX >= offsetY;
	}

	/**
	 * Jumps at once, without animation.
	 */
	public void resetToMiddle() {
		showType = ViewSide.MIDDLE_VIEW;
		View view = topView.getView();
		view.scrollTo(0, 0);
		view.invalidate();

	}

	/**
	 * Acts only while the right panel is shown; it animates to the same 4/5 position and leaves
	 * showType as RIGHT_VIEW.
	 */
	public void hideRightView() {
		if (showType == ViewSide.RIGHT_VIEW) {
			View view = topView.getView();
			topView.startScroll(view.getScrollX(), view.getScrollY(),
					view.getWidth() * 4 / 5 - view.getScrollX(), 0, animDuration);
			view.invalidate();
		}

	}

	/**
	 * From the middle it opens the right panel; from any other side, LEFT_VIEW included, it
	 * returns to the middle.
	 */
	public void toggleRightView() {
		View view = topView.getView();
		if (showType == ViewSide.MIDDLE_VIEW) {
			showType = ViewSide.RIGHT_VIEW;
			topView.startScroll(view.getScrollX(), view.getScrollY(),
					view.getWidth() * 4 / 5 - view.getScrollX(), 0, animDuration);
		} else {
			showType = ViewSide.MIDDLE_VIEW;
			topView.startScroll(view.getScrollX(), view.getScrollY(),
					-view.getScrollX(), 0, animDuration);
		}
		view.invalidate();

	}

	/**
	 * The left target is minus 4/5 of the width, for example -800 on a 1000 px view.
	 */
	public void toggleLeftView() {
		View view = topView.getView();
		if (showType == ViewSide.MIDDLE_VIEW) {
			showType = ViewSide.LEFT_VIEW;
			topView.startScroll(view.getScrollX(), view.getScrollY(),
					-view.getWidth() * 4 / 5 - view.getScrollX(), 0, animDuration);
		} else {
			showType = ViewSide.MIDDLE_VIEW;
			topView.startScroll(view.getScrollX(), view.getScrollY(),
					-view.getScrollX(), 0, animDuration);
		}
		view.invalidate();
	}

	/**
	 * Moves the scroll to a full width over 200 ms without changing showType.
	 */
	public void slideToRightFast() {
		View view = topView.getView();
		topView.startScroll(view.getScrollX(), 0,
				view.getWidth() - view.getScrollX(), 0, 200);
		view.invalidate();
	}

	public ViewSide getShowType() {
		return showType;
	}

	public View getTopView() {
		return topView == null ? null : topView.getView();
	}
	/*
	 * interceptPending 控制本控件在 onTouchEvent 中的处理
	 * -1 拦截关闭
	 * 0 拦截开启
	 */
	// 主页面父拖动控件，判断是否做MainFrameLayout拖拽处理（父view先于子view调用）
	// 在ACITON_MOVE中再次判断是否是拖拽事件，若为拖拽事件则拦截该事件，自身进行处理
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {

    		case MotionEvent.ACTION_DOWN:		//down
    			saveDownPosition(event.getRawX(), event.getRawY());
    			
    			// A type-1 host is claimed at DOWN when the touch starts more than 90 dp from the
    			// top and in the outer tenth on either side, for example x < 108 or x > 972 on a
    			// 1080 px screen.
    			if (topView.getType() == 1 && 
    					downRawY > CommonUtils.dpToPx(getContext(), 90) &&
    					(downRawX < screenWidth / 10 || downRawX > screenWidth * 9 /10)) {
    				DebugLog.logError("TAG","[MainFrameLayout][onInterceptTouchEvent][MotionEvent.ACTION_DOWN][true]");

					interceptPending = 0;
					result = true;
					// Obtained here because handleMoveOrUp reads the tracker on every later event.
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
				}
    			
    			break;
    			
    		case MotionEvent.ACTION_UP:		//up
    		case MotionEvent.ACTION_CANCEL:
    			// Clears the down origin when the gesture ends without being intercepted.
    			resetTouchState();
    			break;
    			
    		case MotionEvent.ACTION_MOVE:	//move
    			Log.i("TAG", "[bug0][MainFrameLayout][onInterceptTouchEvent][mShowType:" + showType + "]");
    			// For a type-0 host in the middle, a horizontal swipe is taken unless the host
    			// blocks scrolling. With the left panel open, touches that start in the right
    			// fifth are taken. With the right panel open, touches that start in the left fifth
    			// are taken.
    			boolean actionMoveShouldIntercept = 
    					(showType == ViewSide.MIDDLE_VIEW
    					&& !topView.isScrollIntercepted()
    					&& isHorizontalSwipe(event)
    					&& topView.getType() == 0) 
    					
    					|| (showType == ViewSide.LEFT_VIEW && downRawX > (screenWidth *4 / 5)) 
    					
    					|| (showType == ViewSide.RIGHT_VIEW && downRawX < screenWidth * 1 / 5);

    				int offsetX = (int) (event.getRawX() - downRawX);
    				int offsetY = (int) (event.getRawY() - downRawY);
    			
    				// For a type-1 host in the middle with horizontal travel, the drag is taken on
    				// a leftward move at position 1, a rightward move at position 0, a single
    				// child, or when the child reports interception.
    				if(showType == ViewSide.MIDDLE_VIEW
    						&& !topView.isScrollIntercepted()
    						&& topView.getType() == 1) {
    					
    					if(Math.abs(offsetX) > touchSlop && Math.abs(offsetX) > Math.abs(offsetY)) {
    						ErjiLayoutView erji = ((ErjiLayoutView)topView);
    						if(offsetX < 0 && erji.getViewPos() == 1) {
    							actionMoveShouldIntercept = true;
    						} else if(offsetX > 0 && erji.getViewPos() == 0) {
    							actionMoveShouldIntercept = true;
    						} else if(erji.getVpChildCount() == 1) { // 总共只有一屏  无需进行viewpager滚动处理
    							actionMoveShouldIntercept = true;
    						} else if(erji.isScrollIntercepted()) {
    							actionMoveShouldIntercept = true;
    						}
    					}
    				}
    			
    			    if(actionMoveShouldIntercept){
    			    	DebugLog.logError("TAG","[MainFrameLayout][onInterceptTouchEvent][MotionEvent.ACTION_MOVE][true]");
    			    	
    			    	interceptPending = 0;
    			    	result = true;
    			    	// Frees any tracker obtained at DOWN before replacing it.
    			    	if(velocityTracker != null) velocityTracker.recycle();
    			    	velocityTracker = VelocityTracker.obtain();
    			    	velocityTracker.addMovement(event);
    		    	}
    			
    			break;
    	}

		if (!result) {
			// Otherwise FrameLayout's default decision applies.
			result = super.onInterceptTouchEvent(event);
		}
		
		return result;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				DebugLog.logError("TAG","[MainFrameLayout][onTouchEvent][MotionEvent.ACTION_DOWN]");
				
				saveDownPosition(event.getRawX(), event.getRawY());
				// The layout claims DOWN only when interception is already pending.
				if(interceptPending == 0){
					result = true;
				}
				break;
				
			case MotionEvent.ACTION_MOVE:
				DebugLog.logError("TAG","[MainFrameLayout][onTouchEvent][MotionEvent.ACTION_MOVE]");
				if(interceptPending == 0){
					handleMoveOrUp(event);
					result = true;
				}
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if(interceptPending == 0){
					handleMoveOrUp(event);
					result = true;
					// Ends the claim, so the next gesture must be intercepted again.
					interceptPending = -1;
					resetTouchState();
				}
				break;
		}
		if (!result) {
			result = super.onTouchEvent(event);
		}
    
    	return result;
  }

	public void setOnSlideListener(Refreshable slideListener) {
		this.slideListener = slideListener;
	}
}
