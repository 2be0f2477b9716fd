package com.evrovan.wallpaper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.cache.CacheItem;
import com.evrovan.wallpaper.net.BannerLoader;
import com.evrovan.wallpaper.net.ThreadPoolManager;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The category list under the left side of the old main screen (before v1.4). A tap selects a
 * category: its row's color block widens to the list width, the content pane slides out and back,
 * and the category's banner and list are loaded into it. The host sets contentView before the
 * first row is shown.
 */
public class ImageCategoryView extends RelativeLayout {

    // one color per row, repeating every nine rows
    private static final int[] BLOCK_COLORS = {Color.rgb(242, 91, 97), Color.rgb(249, 177, 93),
            Color.rgb(253, 243, 95), Color.rgb(172, 214, 116), Color.rgb(71, 176, 121),
            Color.rgb(71, 153, 207), Color.rgb(104, 106, 176), Color.rgb(140, 82, 171),
            Color.rgb(220, 71, 153)};

    ImageListView contentView;
    ListView categoryList;
    final CategoryAdapter categoryAdapter = new CategoryAdapter();
    // -1 while no row is highlighted
    int selectedPosition = -1;
    long lastClickTime = 0;
    final ImageLoader imageLoader = ImageLoader.getInstance();
    final ImageLoadingListener bannerLoadListener = new BannerImageLoadListener(this);
    final DisplayImageOptions textImageOptions = ImageOptions.textOptions;
    // title of the local category "100", the daily boutique
    final String localCategory;

    public ImageCategoryView(Context context) {
        this(context, null);
    }

    public ImageCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        localCategory = context.getString(StringResources.daily_boutique);
        categoryAdapter.categoryView = this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        categoryList = (ListView) findViewById(IdRes.lv_category);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
    }

    Drawable getColorBlockDrawable(int position) {
        return new ColorDrawable(BLOCK_COLORS[position % BLOCK_COLORS.length]);
    }

    /**
     * Same look as CategoryAdapter gives the selected row (block as wide as the list, white title)
     * or another row (10 dp block, dark grey title). With animate the block grows or shrinks from
     * its old width.
     */
    void setItemHighlighted(View row, boolean highlighted, boolean animate) {
        TextView titleView = (TextView) row.findViewById(IdRes.tv_category);
        ImageView colorView = (ImageView) row.findViewById(IdRes.iv_color);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) colorView.getLayoutParams();
        int oldWidth = colorView.getWidth();
        lp.width = highlighted ? categoryList.getWidth() : CommonUtils.dpToPx(getContext(), 10);
        colorView.setLayoutParams(lp);
        titleView.setTextColor(highlighted ? Color.WHITE : Color.rgb(0x35, 0x35, 0x35));
        if (animate && oldWidth > 0 && lp.width > 0) {
            ScaleAnimation scale = new ScaleAnimation((float) oldWidth / lp.width, 1f, 1f, 1f);
            scale.setDuration(200);
            colorView.startAnimation(scale);
        }
    }

    /**
     * Loads the category's banner; CategoryImageHandler shows it in the content pane.
     */
    void loadBanner(String cateId) {
        BannerLoader task = new BannerLoader();
        task.setCateId(cateId);
        task.setHandler(new CategoryImageHandler(this));
        ThreadPoolManager.getInstance().submitTask(task);
    }

    void onCategorySelected(CacheItem item) {
        contentView.headerText.setText(item.title);
    }

    /**
     * No row stays highlighted, e.g. while search results are shown.
     */
    public void reset() {
        int pos = selectedPosition - categoryList.getFirstVisiblePosition();
        if (pos >= 0 && pos < categoryList.getChildCount()) {
            setItemHighlighted(categoryList.getChildAt(pos), false, false);
        }
        selectedPosition = -1;
    }
}
