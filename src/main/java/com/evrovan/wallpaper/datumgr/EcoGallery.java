package com.evrovan.wallpaper.datumgr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SpinnerAdapter;

import com.evrovan.wallpaper.StyleableIds;

/**
 * A horizontally scrolling gallery: the adapter's items side by side, spacing apart, the selected
 * one centred and the others drawn at unselectedAlpha. A drag scrolls it, a fling runs on through
 * GalleryFlingRunnable, and when the motion ends the item nearest the centre slides into it and is
 * told as selected. A tap centres and clicks an item, a long press long-clicks it.
 */
public class EcoGallery extends EcoGalleryAdapterView<SpinnerAdapter> {
    private SpinnerAdapter adapter;
    private final AdapterDataObserver dataObserver = new AdapterDataObserver(this);
    private final GalleryFlingRunnable flingRunnable = new GalleryFlingRunnable(this);
    private final GalleryLayoutRunnable layoutRunnable = new GalleryLayoutRunnable(this);
    private final GalleryResetRunnable resetRunnable = new GalleryResetRunnable(this);
    private final GestureDetector gestureDetector;
    // The children of the last layout by position, offered back to the adapter by the next one.
    private final SparseArray<View> recycled = new SparseArray<View>();
    private int widthSpec;
    private int heightSpec;
    private final int gravity;
    private final float unselectedAlpha;
    private final int spacing;
    // Duration in ms of a slide started by GalleryFlingRunnable.scrollBy.
    int animationDuration;
    // Set by trackMotionScroll when it reaches the first or last item, which ends a fling.
    boolean shouldStopFling;
    // Set from touch down until the motion settles (GalleryResetRunnable): the selection changes
    // in between are told once, at the end.
    boolean suppressSelectionChanged;
    int downTouchPosition = -1;

    public EcoGallery(Context context) {
        this(context, null);
    }

    public EcoGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcoGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.EcoGallery, defStyle, 0);
        gravity = a.getInt(StyleableIds.EcoGallery_gravity, Gravity.CENTER_VERTICAL);
        animationDuration = a.getInt(StyleableIds.EcoGallery_animationDuration, 400);
        unselectedAlpha = a.getFloat(StyleableIds.EcoGallery_unselectedAlpha, 0.5f);
        spacing = a.getDimensionPixelOffset(StyleableIds.EcoGallery_spacing, 0);
        a.recycle();
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SpinnerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        oldItemCount = itemCount;
        itemCount = adapter == null ? 0 : adapter.getCount();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        setSelectedPositionInt(-1);
        dataChanged = true;
        checkFocus();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthSpec = widthMeasureSpec;
        heightSpec = heightMeasureSpec;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // While a touch or a fling moves the children, only a data change lays them out anew; other
        // requests wait until the motion settles (onFlingFinished).
        if (dataChanged || !suppressSelectionChanged) {
            layoutGallery();
        }
    }

    /**
     * Lays the children out anew: the selected item in the centre, then as many items on its
     * right and left as fit.
     */
    void layoutGallery() {
        if (dataChanged) {
            handleDataChanged();
        }
        for (int i = 0; i < getChildCount(); i++) {
            recycled.put(firstPosition + i, getChildAt(i));
        }
        removeAllViewsInLayout();
        setSelectedPositionInt(nextSelectedPosition);
        if (selectedPosition >= 0) {
            firstPosition = selectedPosition;
            View selected = makeView(selectedPosition, 0, false);
            selected.offsetLeftAndRight(galleryCenter() - selected.getWidth() / 2);
            fillToRight();
            fillToLeft();
        }
        recycled.clear();
        dataChanged = false;
        updateSelectedStates();
        invalidate();
        selectionChanged();
    }

    /**
     * Gets the item's view from the adapter, adds and measures it, and lays it out with its left
     * edge at x, or its right edge when it goes in on the left.
     */
    private View makeView(int position, int x, boolean onLeft) {
        View child = adapter.getView(position, recycled.get(position), this);
        recycled.remove(position);
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }
        addViewInLayout(child, onLeft ? 0 : -1, lp, true);
        int paddingV = getPaddingTop() + getPaddingBottom();
        child.measure(getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                getChildMeasureSpec(heightSpec, paddingV, lp.height));
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        int top;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                top = getPaddingTop();
                break;
            case Gravity.BOTTOM:
                top = getHeight() - getPaddingBottom() - h;
                break;
            default:
                top = getPaddingTop() + (getHeight() - paddingV - h) / 2;
        }
        int left = onLeft ? x - w : x;
        child.layout(left, top, left + w, top + h);
        return child;
    }

    private void fillToRight() {
        int position = firstPosition + getChildCount();
        int x = getChildAt(getChildCount() - 1).getRight() + spacing;
        while (x < getWidth() - getPaddingRight() && position < itemCount) {
            x = makeView(position++, x, false).getRight() + spacing;
        }
    }

    private void fillToLeft() {
        int x = getChildAt(0).getLeft() - spacing;
        while (x > getPaddingLeft() && firstPosition > 0) {
            x = makeView(--firstPosition, x, true).getLeft() - spacing;
        }
    }

    private int galleryCenter() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
    }

    private static int centerOf(View child) {
        return (child.getLeft() + child.getRight()) / 2;
    }

    /**
     * Moves the children dx pixels (less at the ends, where the first or the last item stops in
     * the centre and shouldStopFling is set), drops those that left the view, fills the gap and
     * selects the child nearest the centre.
     */
    void trackMotionScroll(int dx) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int limited = dx;
        if (dx < 0 && firstPosition + count == itemCount) {
            limited = Math.max(dx, Math.min(0, galleryCenter() - centerOf(getChildAt(count - 1))));
        } else if (dx > 0 && firstPosition == 0) {
            limited = Math.min(dx, Math.max(0, galleryCenter() - centerOf(getChildAt(0))));
        }
        if (limited != dx) {
            shouldStopFling = true;
        }
        for (int i = 0; i < count; i++) {
            getChildAt(i).offsetLeftAndRight(limited);
        }
        if (limited < 0) {
            while (getChildCount() > 1 && getChildAt(0).getRight() < getPaddingLeft()) {
                removeViewInLayout(getChildAt(0));
                firstPosition++;
            }
            fillToRight();
        } else {
            while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() > getWidth() - getPaddingRight()) {
                removeViewInLayout(getChildAt(getChildCount() - 1));
            }
            fillToLeft();
        }
        int nearest = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (Math.abs(centerOf(getChildAt(i)) - galleryCenter()) < Math.abs(centerOf(getChildAt(nearest)) - galleryCenter())) {
                nearest = i;
            }
        }
        if (firstPosition + nearest != selectedPosition) {
            setSelectedPositionInt(firstPosition + nearest);
            selectionChanged();
        }
        updateSelectedStates();
        invalidate();
    }

    private void updateSelectedStates() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = firstPosition + i == selectedPosition;
            child.setSelected(selected);
            child.setAlpha(selected ? 1f : unselectedAlpha);
        }
    }

    @Override
    void selectionChanged() {
        if (!suppressSelectionChanged) {
            super.selectionChanged();
        }
    }

    /**
     * Called when a fling or a slide ends: slides the selected child into the centre if it is not
     * there, else the motion has settled: the waiting layout runs and the selection is told.
     */
    void onFlingFinished() {
        View selected = getSelectedView();
        int offset = selected == null ? 0 : galleryCenter() - centerOf(selected);
        if (offset != 0) {
            flingRunnable.scrollBy(offset);
        } else {
            post(layoutRunnable);
            post(resetRunnable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A touch that started no fling or slide settles now.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && flingRunnable.scroller.isFinished()) {
            onFlingFinished();
        }
        return handled;
    }

    private int pointToPosition(int x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                return firstPosition + i;
            }
        }
        return -1;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            flingRunnable.stopScroll(false);
            removeCallbacks(resetRunnable);
            suppressSelectionChanged = true;
            downTouchPosition = pointToPosition((int) e.getX());
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (downTouchPosition < 0) {
                return false;
            }
            View child = getChildAt(downTouchPosition - firstPosition);
            flingRunnable.scrollBy(galleryCenter() - centerOf(child));
            performItemClick(child, downTouchPosition, idAt(downTouchPosition));
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            getParent().requestDisallowInterceptTouchEvent(true);
            trackMotionScroll(-(int) distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling to the left (negative velocity) moves the children left: GalleryFlingRunnable
            // moves them against the sign it is given.
            flingRunnable.startFling((int) -velocityX);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (downTouchPosition >= 0) {
                View child = getChildAt(downTouchPosition - firstPosition);
                if (performItemLongClick(child, downTouchPosition, idAt(downTouchPosition))) {
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }
        }
    }
}
