/*
 * Layout that implements ThumbnailContainer around a MainViewPager and a PagerSlidingTabStrip,
 * with search and category buttons and its own scroll animation. initViews wires the children and
 * creates the Scroller, so it must run before startScroll or the first draw, which calls
 * computeScroll. getViewPos compares the pager's scroll offset with whole screen widths to tell
 * whether the first or last page is showing.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.evrovan.wallpaper.IdRes;

public class ErjiLayoutView extends RelativeLayout implements
        ThumbnailContainer {

    /**
     * Created with this view at construction time, as are scrollListener and the two click
     * listeners below.
     */
    public final ErjiLayoutBuilder imageHandler = new ErjiLayoutBuilder(this);
    MainViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    int screenWidth;
    private Scroller scroller;
    TagSelectListener erjiCallback;
    ThumbnailEventListener thumbnailListener;
    ErjiEventListener scrollListener = new ErjiEventForwarder(this);

    public ErjiLayoutView(Context context) {
        super(context);
    }

    public ErjiLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErjiLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        scroller.startScroll(startX, startY, dx, dy, duration);
    }

    public boolean isListVisible() {
        return findViewById(IdRes.ll).getVisibility() == View.VISIBLE;
    }

    public void setErjiCallback(TagSelectListener erjiSelectCallback) {
        this.erjiCallback = erjiSelectCallback;
    }

    @Override
    public void initViews() {
        this.scroller = new Scroller(getContext());
        viewPager = (MainViewPager) findViewById(IdRes.vp);
        tabStrip = (PagerSlidingTabStrip) findViewById(IdRes.strip);
        // Cached once; getViewPos treats each pager page as exactly this many pixels wide.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        ImageView ivSearch = (ImageView) findViewById(IdRes.iv_search);
        ImageView ivClassify = (ImageView) findViewById(IdRes.iv_category);
        ivSearch.setOnClickListener(searchClickListener);
        ivClassify.setOnClickListener(categoryClickListener);
    }

    @Override
    public boolean isScrollIntercepted() {
        return false;
    }

    @Override
    public void computeScroll() {
        // While the scroller is running, each frame moves the view to the current offset and
        // invalidates to request the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            super.computeScroll();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getType() {
        return 1;
    }

    public void setOnThumbnailViewListener(
            ThumbnailEventListener thumbnailListener) {
        this.thumbnailListener = thumbnailListener;
    }

    private OnClickListener searchClickListener = new RefreshClickListener2(
            this);
    private OnClickListener categoryClickListener = new LoadMoreClickListener(
            this);

    // 0: 位于最左页，1: 位于最右页，-1: 其他位置
    public int getViewPos() {
        // Example: with 3 pages on a 1080-pixel screen, scrollX 0 gives 0, 2160 gives 1 and 1080
        // gives -1. With a single page the result is 0, because that check comes first.
        if (viewPager.getScrollX() == 0)
            return 0;
        else if (viewPager.getScrollX()
                ==
                (viewPager.getAdapter().getCount() - 1)
                        * screenWidth)
            return 1;
        else
            return -1;
    }

    public int getVpChildCount() {
        // Counts the pager's child views, which can differ from the adapter's page count.
        return viewPager.getChildCount();
    }
}
