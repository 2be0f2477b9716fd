/*
 * View for keyword search over images: search checks the keyword, hides the keyboard, scrolls the
 * image list back to x 0, clears it and starts a search, then resets the category view.
 * collapseSearch runs only while searching is true and scrolls the list to about four fifths of
 * its width to the left. It uses the list and category views supplied through the setters, so
 * those must be set before a search or collapse. onSizeChanged calls collapseSearch when the view
 * grows a lot.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.wallpaper.cache.CacheMarker;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.DebugLog;

/**
 * 功能：用以显示图片可输入关键字后进行搜索选择上拉和下拉，并且能够根据不同的状态加载不同的图片的搜索界面控件
 */
public class ImageSearchView extends RelativeLayout
{

	private final int pageSize = 3;

	// 输入界面
	private EditText keywordInput;

	// 清除按钮
	ImageView clearButton;

	LinearLayout searchBar;

	// 关闭按钮
	ImageView closeIcon;

	ListView resultList;

	ImageListView imageListView;

	private ImageCategoryView imageCategoryView;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * search sets this false, and collapseSearch acts only while it is true.
	 */
	private boolean searching = false;

	// 是否执行了Reload操作
	private boolean pendingReload = false;

	private CacheMarker cacheMarker = null;

	public Activity host;

	public ImageSearchView(Context context)
	{
		super(context);

	}

	public ImageSearchView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	public ImageSearchView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	final void search()
	{
		String key = keywordInput.getText().toString();

		// A blank or whitespace-only keyword only shows a toast and starts nothing.
		if (key.trim().equals(""))
		{
			CommonUtils.showToast((Activity) getContext(), getContext().getString(R.string.please_input_key_word));
		} else
		{
			searching = false;

			hideKeyboard();

			imageListView.setSearchState(true);

			imageListView.setShowIndex(0);
			// Scrolls by minus the current scrollX over 600 ms, so the list ends at x 0; the
			// result display is posted after the same 600 ms so it appears once the scroll ends.
			imageListView.getScroller().startScroll(imageListView.getScrollX(), imageListView.getScrollY(), -imageListView.getScrollX(), 0, 600);
			imageListView.invalidate();
			new Handler().postDelayed(new ShowSearchResultRunnable(this), 600);
			imageListView.clearData();

			String url = keywordInput.getText().toString();
			imageListView.search(url);

			imageListView.setSearchState(true);
			imageCategoryView.reset();
		}
	}

	public void collapseSearch()
	{
		if (searching == true)
		{
			searching = false;
			searchBar.setVisibility(View.VISIBLE);

			closeIcon.setVisibility(View.INVISIBLE);

			clearButton.setVisibility(View.VISIBLE);
			resultList.requestFocus();
			// The scroll distance is chosen so the list ends at minus four fifths of its width:
			// width 500 ends at x -400, whatever scrollX was.
			imageListView.getScroller().startScroll(imageListView.getScrollX(), imageListView.getScrollY(), -imageListView.getWidth() * 4 / 5 - imageListView.getScrollX(), 0, 200);
			imageListView.invalidate();
		}
	}

	public void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) keywordInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
	}

	/**
	 * 获得输入框的事件监听器
	 * 
	 * @return 输入框的事件监听器
	 */
	OnKeyListener getEditTextOnKeyListener()
	{
		return new EnterKeyListener(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		DebugLog.logVerbose("TAG", "old:" + oldh + " h:" + h);

		// 高度增加超过阈值（输入法收起）时收起搜索状态
		if (h - oldh > 100 && oldh != 0)
		{
			collapseSearch();
		}
	}

	/**
	 * 设置所在的Activity
	 * 
	 * @param activity
	 *            所在的Activity
	 */
	public void setActivity(Activity activity)
	{
		host = activity;
	}

	/**
	 * 设置图片分类的视图
	 * 
	 * @param imageCategoryView
	 *            图片分类的视图
	 */
	public void setImageCategoryView(ImageCategoryView imageCategoryView)
	{
		this.imageCategoryView = imageCategoryView;
	}

	/**
	 * 设置显示图片的列表视图
	 * 
	 * @param imageListView
	 *            显示图片的列表视图
	 */
	public void setImageListView(ImageListView imageListView)
	{
		this.imageListView = imageListView;
	}
}
