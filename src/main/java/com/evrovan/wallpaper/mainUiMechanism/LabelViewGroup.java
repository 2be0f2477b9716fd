/*
 * Flow layout of clickable text labels built from a list of WallpaperItem objects.
 * setHotSearchLabel replaces all children with padded TextViews in random colours, then calls
 * remeasure. That runs onMeasure, which sizes each label to its natural text size, and onLayout,
 * which places labels left to right and starts a new row at the screen edge. Every label shares
 * one LabelClickHandler; labelClickCallback is only stored here.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.wallpaper.cache.WallpaperItem;
import com.evrovan.wallpaper.util.CommonUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * @see 热门搜索标签，按行排列，放不下时换行
 */
public class LabelViewGroup extends ViewGroup {

    /**
     * Set through setOnLabelClickListener; null until then.
     */
    LabelClickListener labelClickCallback = null;

    private OnClickListener clickListener;

    public LabelViewGroup(Context context) {
        super(context);
        // Each constructor creates the one shared listener that every label added later receives.
        clickListener = new LabelClickHandler(this);
    }

    public LabelViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clickListener = new LabelClickHandler(this);
    }

    public LabelViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        clickListener = new LabelClickHandler(this);
    }


    private int getColor() {
        // The black default is never returned, since nextInt(9) always yields one of the nine
        // cases 0 to 8.
        int color = 0xff000000;
        Random random = new Random();
        switch (random.nextInt(9)) {
            case 0:
                color = Color.rgb(242, 91, 97);
                break;
            case 1:
                color = Color.rgb(249, 177, 93);
                break;
            case 2:
                color = Color.rgb(253, 243, 95);
                break;
            case 3:
                color = Color.rgb(172, 214, 116);
                break;
            case 4:
                color = Color.rgb(71, 176, 121);
                break;
            case 5:
                color = Color.rgb(71, 153, 207);
                break;
            case 6:
                color = Color.rgb(104, 106, 176);
                break;
            case 7:
                color = Color.rgb(140, 82, 171);
                break;
            case 8:
                color = Color.rgb(220, 71, 153);
                break;
        }
        return color;
    }


    public void setLightBackground() {
        setBackgroundColor(Color.rgb(244, 244, 244));
    }

    public void remeasure() {
        // Unspecified specs let onMeasure size every label to its full text width before layout
        // reruns onLayout at the current bounds.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(getLeft(), getTop(), getRight(), getBottom());
    }


    /**
     * @see 注意，在进行控件布局，和大小测量时，需要注意父控件给子空间返回的宽高值只是上限值，子控件的内容的实际所占大小通过measure方法获得。
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // An empty group has no first child to take the row height from, so layout stops here.
        if (getChildCount() == 0)
            return;

        // 左右间隔
        final int horizontalMargin = CommonUtils.dpToPx(getContext(),
                12);
        // 上下间隔
        final int verticalMargin = horizontalMargin;
        // 屏幕宽度
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // 小块文字的View默认高度
        int lineHeight = ((TextView) getChildAt(0)).getMeasuredHeight();

        // Rows wrap against the screen width rather than this view's width, and each new row moves
        // down by the first label's measured height plus the margin.
        int yLocation = verticalMargin;
        // 当前小块左侧x坐标
        int tempX = horizontalMargin;
        // 内部子组件数目
        int childNum = getChildCount();
        for (int i = 0; i < childNum; i++) {
            TextView childView = (TextView) getChildAt(i);
            // 当前小块最右侧x坐标
            int rightXLocation = tempX + childView.getMeasuredWidth();
            // 如果需要换行
            if (rightXLocation > width - horizontalMargin) {
                // Example: on a 1080 px screen with a 36 px margin and labels 400 px wide, the
                // first spans 36 to 436 and the second 472 to 872. The third would end at 1308,
                // past 1044, so it moves to x 36 on the next row.
                yLocation = yLocation + lineHeight + verticalMargin;
                tempX = horizontalMargin;
                // 重新计算右侧x坐标
                rightXLocation = tempX + childView.getMeasuredWidth();
            }
            // A label wider than a whole row still starts at the left margin and extends past the
            // right edge.
            childView.layout(tempX, yLocation, rightXLocation, yLocation
                    + childView.getMeasuredHeight());
            tempX = rightXLocation + horizontalMargin;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The group's own size comes from the parent's specs. Children are then measured
        // unconstrained, so their measured width is the full text width that onLayout uses.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int totalChildNum = getChildCount();
        for (int i = 0; i < totalChildNum; i++) {
            TextView child = (TextView) getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    public void setHotSearchLabel(ArrayList labelItems) {
        // Old labels are removed first, so a second call replaces the labels rather than adding to
        // them.
        removeAllViews();
        // 计算默认缩放后的上下、左右padding
        final int verticalPadding = CommonUtils.dpToPx(getContext(), 6);
        final int horizontalPadding = CommonUtils.dpToPx(getContext(),
                9);
        for (int i = 0; i < labelItems.size(); i++) {
            // Each element must be a WallpaperItem; the visible text is its name and the view tag
            // holds its title.
            WallpaperItem labelItem = (WallpaperItem) labelItems.get(i);
            final TextView textview = new TextView(getContext());
            textview.setText(labelItem.name);
            textview.setTag(labelItem.title);
            textview.setBackgroundColor(Color.WHITE);
            textview.setTextColor(getColor());
            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);// 设置文字大小
            textview.setPadding(horizontalPadding, verticalPadding,
                    horizontalPadding, verticalPadding);
            textview.setOnClickListener(clickListener);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(textview, lp);
        }
        remeasure();
    }

    public void setOnLabelClickListener(LabelClickListener labelClickCallback) {
        this.labelClickCallback = labelClickCallback;
    }


}
