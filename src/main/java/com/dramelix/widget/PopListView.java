/*
 * A ListView that lets the user drag past its top or bottom edge to reveal a hidden header or
 * footer row, then starts a PopListScrollTask on release. onScroll records the first and
 * one-past-last visible positions. The touch-down handlers use those positions to decide whether a
 * drag starts at an edge, and the move handlers turn half the finger travel into top padding.
 * touchStartY, currentY and touchEnabled are shared by the header and footer paths.
 * setScrollable(false) blocks only move events, so taps still reach the list.
 */
package com.dramelix.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dramelix.R;

/**
 * 支持下拉、上拉回弹的列表
 */
public class PopListView extends ListView implements View.OnClickListener, AbsListView.OnScrollListener {
	private final String TAG = "PopListView";
	/** 可见列表项的最上方索引 */
	private int firstVisibleIndex = -1;
	/** 可见列表项的最下方索引 */
	private int lastVisibleIndex = -1;
	/** 列表头 */
	View headerView;
	/** 列表尾 */
	View footerView;
	/** 列表可滚动 */
	private boolean scrollable = true;

	/** 下拉、上拉松开后执行的任务 */
	private PopListScrollTask refreshTask;

	/** 列表头高度 */
	int headerHeight;

	/** 列表头是否正在触碰 */
	private boolean headerTouching = false;
	/** 列表尾是否正在触碰 */
	private boolean footerTouching = false;
	/** 列表头的状态 */
	private PullRefreshMode headerState = PullRefreshMode.LV_NORMAL;
	/** 列表尾的状态 */
	private PullRefreshState footerState = PullRefreshState.LV_NORMAL;
	/** 触摸开始，y轴 */
	private int touchStartY;
	/** 触摸当前，y轴 */
	private int currentY;
	/** 触摸是否启用 */
	private boolean touchEnabled = true;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public PopListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 */
	private void initViews(Context context) {
		initHeader(context);
		initFooter(context);
		// Until the first onScroll callback both index fields stay -1, so no edge drag can start.
		setOnScrollListener(this);

	}

	/** 处理列表头触碰按下动作 */
	private void onHeaderTouchDown(MotionEvent event) {
		/** 按下是首个屏显为索引0则可下拉 */
		if(headerTouching || firstVisibleIndex != 0) {
			return;
		}
		// Adapter position 0 is the header row, so a start point is taken only when it is on
		// screen; the touching flag keeps a repeated down from moving it.
		touchStartY = (int) event.getY();
		headerTouching = true;

	}

	/**
	 * Measures a view before it is attached so its height can be read at once; the height is exact
	 * only for a positive layout height, otherwise unspecified so the view reports its natural
	 * height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if(params == null) {
			params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int lpHeight = params.height;
		int childHeightSpec;
		if(lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);

	}

	/**
	 * 初始化列表头
	 * 
	 * @param context
	 */
	private void initHeader(Context context) {
		headerView = LayoutInflater.from(context).inflate(R.layout.listview_head, null);
		measureView(headerView);
		// 始终获取实际高度。
		headerHeight = headerView.getMeasuredHeight();
		addHeaderView(headerView, null, false);
		// A negative top padding equal to the height hides the header above the list: with a 120
		// px header the padding is -120, and dragging raises it toward 0.
		headerView.setPadding(0, headerHeight * -1, 0, 0);

	}

	/** 处理列表尾触碰按下动作 */
	private void onFooterTouchDown(MotionEvent event) {
		/** 按下是最尾一项则可上拉 */
		if(footerTouching || lastVisibleIndex != getCount()) {
			return;
		}
		// lastVisibleIndex is one past the last visible position, so it equals getCount() only
		// when the footer row is visible; e.g. first 5 with 10 visible gives 15 for 15 items.
		touchStartY = (int) event.getY();
		footerTouching = true;
	}

	private void initFooter(Context context) {
		footerView = LayoutInflater.from(context).inflate(R.layout.listview_head, null);
		addFooterView(footerView, null, false);
		footerView.setPadding(0, headerHeight * -1, 0, 0);

	}

	/**
	 * 处理列表头滑动事件
	 * 
	 * @param event
	 */
	private void onHeaderMove(MotionEvent event) {
		currentY = (int) event.getY();
		/** 按下时未在顶部，移动中到达顶部时在此记录起点 */
		if(!headerTouching && firstVisibleIndex == 0) {
			touchStartY = (int) event.getY();
			headerTouching = true;

		}
		if(headerTouching) {
			// Half the travel is applied: a 200 px pull with a 120 px header gives dy 100 and
			// padding -20, showing 100 px of header.
			int dy = (currentY - touchStartY) / 2;
			switch(headerState){
			case LV_NORMAL:
				if(dy > 0) {
					/** 下拉距离取一半，露出列表头并进入下拉状态 */
					headerView.setPadding(0, dy - headerHeight, 0, 0);
					headerState = PullRefreshMode.LV_PULL_REFRESH;
				}
				break;
			case LV_PULL_REFRESH:
				/** 下拉状态，保持在首项，列表头随手指移动 */
				setSelection(0);
				headerView.setPadding(0, dy - headerHeight, 0, 0);
				/** 回拉到起点以上时恢复正常状态，本次触摸不再交给列表处理 */
				if(dy < 0) {
					// With touch disabled, onTouchEvent returns true without the list's own
					// handling, so this gesture no longer scrolls the list until release
					// re-enables it.
					touchEnabled = false;
					headerState = PullRefreshMode.LV_NORMAL;
				}
				break;
			}
		}

	}

	private void onFooterMove(MotionEvent event) {
		currentY = (int) event.getY();
		/** 按下时未在尾部，移动中到达尾部时在此记录起点 */
		if(!footerTouching && lastVisibleIndex == getCount()) {
			touchStartY = (int) event.getY();
			footerTouching = true;

		}
		if(footerTouching) {
			// Upward travel makes dy negative; its absolute value sizes the footer, so a 160 px
			// push up gives 80 and padding -40 against a 120 px headerHeight.
			int dy = (currentY - touchStartY) / 2;
			switch(footerState){
			case LV_NORMAL:
				if(dy < 0) {
					/** 上拉距离取一半，露出列表尾并进入上拉状态 */
					int mdy = Math.abs(dy);
					footerView.setPadding(0, mdy - headerHeight, 0, 0);
					footerState = PullRefreshState.LV_PULL_REFRESH;
				}
				break;
			case LV_PULL_REFRESH:
				/** 上拉状态，保持在尾项，列表尾随手指移动 */
				setSelection(getCount() - 1);
				/** 取绝对值作为新的边距 */
				int mdy = Math.abs(dy);
				footerView.setPadding(0, mdy - headerHeight, 0, 0);
				/** 回拉到起点以下时恢复正常状态，本次触摸不再交给列表处理 */
				if(dy > 0) {
					touchEnabled = false;
					footerState = PullRefreshState.LV_NORMAL;
				}
				break;
			}
		}

	}

	/**
	 * 处理用户抬起事件
	 * 
	 * @param event
	 */
	private void onHeaderUp(MotionEvent event) {
		// footerTouching is cleared only here; onTouchEvent calls this after onFooterUp on every
		// release.
		headerTouching = false;
		footerTouching = false;
		// 恢复触摸效果
		touchEnabled = true;
		headerState = PullRefreshMode.LV_NORMAL;
		refreshTask = new PopListScrollTask(this);
		refreshTask.execute(1);
	}

	/**
	 * 处理用户抬起事件
	 * 
	 * @param event
	 */
	private void onFooterUp(MotionEvent event) {
		headerTouching = false;
		// 恢复触摸效果
		touchEnabled = true;
		footerState = PullRefreshState.LV_NORMAL;
		refreshTask = new PopListScrollTask(this);
		refreshTask.execute(2);
	}

	/**
	 * 不可滚动时吞掉移动事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		boolean res;
		// With scrolling off, move events are reported consumed without dispatch, so the list
		// cannot scroll, while down, up and other events still reach it.
		if(scrollable)
			res = super.dispatchTouchEvent(ev);
		else
			switch(MotionEventCompat.getActionMasked(ev)){
			case MotionEvent.ACTION_DOWN:
				res = super.dispatchTouchEvent(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				res = true;
				break;
			default:
				res = super.dispatchTouchEvent(ev);
				break;
			}
		return res;
	}
	/**
	 * 用户事件处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Footer handlers run before header handlers for every action, so each ACTION_UP reaching
		// this method starts two tasks, with 2 then 1.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			onFooterTouchDown(event);
			onHeaderTouchDown(event);
			break;
		case MotionEvent.ACTION_UP:
			onFooterUp(event);
			onHeaderUp(event);
			break;
		case MotionEvent.ACTION_MOVE:
			onFooterMove(event);
			onHeaderMove(event);
			break;
		}
		if(touchEnabled) {
			return super.onTouchEvent(event);
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 滚动状态监听事件
	 * 
	 * @param view
	 * @param scrollState
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 滚动监听事件，在此处理可见列表项的最上方和最下方索引号
	 * 
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstVisibleIndex = firstVisibleItem;
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	/**
	 * 设置滚动
	 * 
	 * @param isScrollable
	 */
	public void setScrollable(boolean isScrollable) {
		scrollable = isScrollable;
	}

	/**
	 * 设置首可见索引值
	 * 
	 * @param val
	 */
	public void setmFirstItemIndexVal(int val) {
		// This value holds only until the next onScroll callback overwrites it.
		firstVisibleIndex = val;
	}

	/**
	 * 设置尾可见索引值
	 * 
	 * @param val
	 */
	public void setmLastItemIndexVal(int val) {
		lastVisibleIndex = val;
	}
}
