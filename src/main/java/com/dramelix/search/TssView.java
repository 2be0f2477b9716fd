/*
 * A RelativeLayout that builds a full-size ViewPager with a row of indicator dots centered along
 * its bottom edge. Callers supply pages through setPagerAdapter. The dot row starts empty, so
 * callers must size it with setWalkerDotCount. On each page selection, WalkerPageListener calls
 * setHighlightWalker, which throws if the page index is not below the dot count. highlightIndex
 * remembers the lit dot, so only that dot is reset when another is highlighted.
 */
package com.dramelix.search;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dramelix.R;

public class TssView extends RelativeLayout {
	private Context context = null;
	private ViewPager viewPager = null;
	private LinearLayout walkerLayout = null;
	/**
	 * Multiplying by density turns dp values into pixels; at density 2.0 a 10 dp margin becomes 20
	 * px.
	 */
	private float density = 0;
	private int highlightIndex = 0;

	public TssView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TssView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		density = this.context.getResources().getDisplayMetrics().density;

		RelativeLayout.LayoutParams viewPagerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		viewPager = new ViewPager(this.context);
		viewPager.setId(R.id.tss_layout_viewpager);
		viewPager.setLayoutParams(viewPagerParams);
		viewPager.setOnPageChangeListener(new WalkerPageListener(this));
		addView(viewPager);

		RelativeLayout.LayoutParams walkerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		walkerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		walkerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Keeps the dot row 10 dp above the bottom edge, for example 15 px at density 1.5.
		walkerParams.bottomMargin = (int) (10 * density);
		walkerLayout = new LinearLayout(this.context);
		walkerLayout.setId(R.id.tss_layout_walker);
		walkerLayout.setLayoutParams(walkerParams);
		walkerLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(walkerLayout);
	}

	private ImageView createWalkerDot() {
		// 2 dp on each side places neighbouring dots 4 dp apart; the int cast truncates, so
		// density 0.75 gives 1 px.
		final int leftMargin = (int) (2 * density);
		final int rightMargin = (int) (2 * density);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = leftMargin;
		layoutParams.rightMargin = rightMargin;

		ImageView dotImageView = new ImageView(context);
		dotImageView.setLayoutParams(layoutParams);
		dotImageView.setScaleType(ImageView.ScaleType.MATRIX);
		dotImageView.setImageResource(R.drawable.tss_walker_dot_normal);
		return dotImageView;
	}

	public void setHighlightWalker(int index) {
		final int walkerCount = walkerLayout.getChildCount();

		if (index < 0 || index >= walkerCount) {
			throw new IndexOutOfBoundsException("setHighlightPage, index:" + index + ", count: " + walkerCount);
		}
		
		ImageView img;
		
		// After setWalkerDotCount removes dots, highlightIndex can point past the last child;
		// getChildAt then returns null, and the check below skips it.
		img = (ImageView) walkerLayout.getChildAt(highlightIndex);
		if (img != null) {
			img.setImageResource(R.drawable.tss_walker_dot_normal);
		}
		img = (ImageView) walkerLayout.getChildAt(index);
		img.setImageResource(R.drawable.tss_walker_dot_highlight);
		highlightIndex = index;
	}

	public void setPagerAdapter(PagerAdapter arg) {
		viewPager.setAdapter(arg);
	}

	public void setWalkerDotCount(int count) {
		final int childCount = walkerLayout.getChildCount();
		
		// Example: with 3 dots, a count of 5 gives diff 2 and adds two dots, and a count of 1
		// gives diff -2 and removes two. The count must not be negative.
		final int diff = count - childCount;
		
		if (diff > 0) {
			for (int i = 0; i < diff; ++i) {
				walkerLayout.addView(createWalkerDot());
			}
		} else {
			// Dots are removed from the end, so the remaining dots keep their indexes.
			for (int i = diff; i < 0; ++i) {
				walkerLayout.removeViewAt(walkerLayout.getChildCount() - 1);
			}
		}

	}
}
