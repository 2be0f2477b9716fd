/*
 * Pager of image groups that takes touches from the current page only while that page is idle, and
 * records the horizontal direction of each swipe. The current page is found by a view tag equal to
 * the position given to setCurSel, which also passes that position to the adapter.
 */
package com.evrovan.wallpaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewPager extends ViewPager {
    private ImageScaleMode imageMode = ImageScaleMode.SMALL_IMAGE;

    private PreviewPagerAdapter imageAdapter;
    private int curSelection = -1;
    private float downX;
    private float downY;
    private boolean swipingLeft;

    public ImageViewPager(Context paramContext) {
        super(paramContext);
    }

    public ImageViewPager(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public boolean isSwipingLeft() {
        return this.swipingLeft;
    }

    /**
     * While the current group is pinching, the pager declines every event so the group keeps the
     * gesture; otherwise it tracks direction and ViewPager decides.
     */
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        boolean intercepted = true;
        ImageViewGroup currentGroup = (ImageViewGroup) findViewWithTag(Integer.valueOf(this.curSelection));
        if ((currentGroup != null)  && !currentGroup.isIdle()){
            intercepted = false;
        }else{
            switch (paramMotionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.downX = paramMotionEvent.getX();
                this.downY = paramMotionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No movement, or movement to the left, counts as swiping left.
                if (paramMotionEvent.getX() - this.downX > 0.0F) {
                    this.swipingLeft = false;
                    break;
                }
                this.swipingLeft = true;
                break;
            default:
                break;
            }
            intercepted = super.onInterceptTouchEvent(paramMotionEvent);
        }
        return intercepted;
    }
    
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        return super.onTouchEvent(paramMotionEvent);
    }
    
    /**
     * setImagePagerAdapter must come first because the adapter is used directly. Pages are found
     * only when tagged with their Integer position.
     */
    public void setCurSel(int cur) {
        this.curSelection = cur;
        this.imageAdapter.setCurrentPosition(this.curSelection);
    }

    public void setImagePagerAdapter(PreviewPagerAdapter adapter) {
        this.imageAdapter = adapter;
        setAdapter(this.imageAdapter);
    }
    
}
