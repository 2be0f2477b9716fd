/*
 * Builds and updates the pull-down list pages shown in an ErjiLayoutView's pager, plus the
 * loading, error and tab states around them. createListView assembles one page. showLoading and
 * showRefreshButton fill the ll status area and hide the vp pager, and showPagerContent fills
 * PageCache, attaches the pager adapter and then leaves only the pager visible. Callbacks keyed by
 * a page or category id map that id to a position through PageCache's item list and look up the
 * pager child tagged with that position. When that page is absent, they do nothing, not even a
 * cache update.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.DrawableResources;
import com.evrovan.wallpaper.IdRes;
import com.evrovan.wallpaper.LayoutRes;
import com.evrovan.wallpaper.StringResources;
import com.evrovan.wallpaper.net.BannerInfo;
import com.evrovan.wallpaper.cache.CacheKeyItem;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.cache.PageEntry;
import com.evrovan.wallpaper.cache.PageResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.ImageOptions;

import java.util.List;
import java.util.Random;

public class ErjiLayoutBuilder {

    /**
     * Shared host view: every view lookup, the pager, the tab strip, the screen width and the
     * listeners come from it.
     */
    final ErjiLayoutView layoutView;

    public ErjiLayoutBuilder(ErjiLayoutView layoutView) {
        this.layoutView = layoutView;
    }

    /**
     * 添加空白提示页面
     *
     * @param activity
     * @param lv
     */
    private void addEmptyView(Activity activity, PullDownListView lv) {
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewGroup parent = (ViewGroup) lv.getParent();
        EmptyView ev;
        // Inflating against lv with attachToRoot false gives the view layout params that suit lv
        // without attaching it. It is then added to lv's parent, because a ListView, as an
        // AdapterView, rejects addView.
        ev = (EmptyView) inflater.inflate(LayoutRes.view_image_list_empty, lv, false);
        ev.setOnClickListener(new ErjiHeaderClickListener(this));
        ev.setBtnOnClickListener(new EmptyRetryClickListener(this, ev));
        parent.addView(ev);
        // The list shows this view whenever its adapter has no items, and showEmptyError later
        // fetches it back through getEmptyView.
        lv.setEmptyView(ev);
    }

    private void bindAdapterListener(MainListAdapter adapter) {
        // Every adapter built by createListView gets a HomeBackCallback bound to this builder as
        // its end listener.
        adapter.setEndListener(new HomeBackCallback(this));
    }

    private void showPager() {
        // Counterpart of showLoading and showRefreshButton: it empties and hides the ll area, then
        // reveals the pager. INVISIBLE keeps ll's space in the layout, unlike GONE.
        LinearLayout linearLayout = (LinearLayout) layoutView.findViewById(IdRes.ll);
        linearLayout.removeAllViews();
        linearLayout.setVisibility(View.INVISIBLE);

        View vp = layoutView.findViewById(IdRes.vp);
        vp.setVisibility(View.VISIBLE);
    }

    /**
     * 设置TabPageIndicator色线的颜色
     *
     * @param rgbColor 六位十六进制颜色值
     */
    private void applyIndicatorColor(String rgbColor) {
        // Only a six-character hex string is applied. For example, "ff8000" splits into ff, 80 and
        // 00 and gives rgb(255, 128, 0). Null or other lengths leave the colour unchanged, and
        // non-hex characters make Integer.valueOf throw NumberFormatException, which
        // showPagerContent catches.
        if (rgbColor != null && rgbColor.length() == 6) {
            String red = rgbColor.substring(0, 2);
            String green = rgbColor.substring(2, 4);
            String blue = rgbColor.substring(4, 6);
            int VColor = Color.rgb(Integer.valueOf(red, 16).intValue(), Integer.valueOf(green, 16).intValue(), Integer.valueOf(blue, 16).intValue());
            layoutView.tabStrip.setIndicatorColor(VColor);
        }
    }


    public View createListView(final Activity activity, int position, String classfications) {
        // Builds one pager page: an image wall and a banner tied to a pull-down list with its
        // header, footer, adapter and listeners, set up for the given position and classfications.
        View layout = View.inflate(activity, LayoutRes.list_and_banner_layout, null);
        ImageWallLayout imageWall = (ImageWallLayout) layout.findViewById(IdRes.layout_imagewall);
        // The wall is initialised before the list and the scroll listener are handed it.
        imageWall.initViews();
        BannerLayout bannerLayout = (BannerLayout) layout.findViewById(IdRes.layout_banner);
        PullDownListView lv = (PullDownListView) layout.findViewById(IdRes.lv_image);
        // The transparent cache hint, together with the zero-colour selector set below, keeps
        // scrolling and pressing from painting a solid background behind rows.
        lv.setCacheColorHint(Color.TRANSPARENT);

        lv.setImageWall(imageWall);
        lv.setBannerLayout(bannerLayout);
        View header = View.inflate(activity, LayoutRes.item_listview_imagewall_header, null);
        header.setOnClickListener(new DebounceClickListener(layoutView));
        lv.addHeaderLayout((LinearLayout) header);
        View footer = View.inflate(activity, LayoutRes.item_listview_imagewall_footer, null);
        footer.setBackgroundColor(Color.WHITE);
        lv.addFooterView(footer);
        // Pull-to-load events reach StateChangeListener, which asks the host's thumbnailListener
        // for a type 3 load.
        lv.setOnPullDownListener(new StateChangeListener(this));
        MainListAdapter adapter = new MainListAdapter(activity);
        bindAdapterListener(adapter);
        adapter.setItemListener(layoutView.scrollListener);
        // The adapter's listeners are bound before it is handed to the list.
        lv.setMultipleAdapter(adapter);

        lv.setMultipleAdapterByLabel(position, classfications);
        //去掉ListView边缘模糊效果
        if (Build.VERSION.SDK_INT >= 9) {
            lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        lv.setSelector(new ColorDrawable(0));
        lv.setOnScrollListener(new ErjiScrollListener(layoutView, imageWall, bannerLayout, header));
        // This must run after the list sits inside layout, so that lv.getParent() is not null.
        addEmptyView(activity, lv);

        final ImageView bannerView = (ImageView) bannerLayout.findViewById(IdRes.iv_banner);
        android.widget.RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) bannerView.getLayoutParams();
        int dpMargin = CommonUtils.dpToPx(layoutView.getContext(), 60);
        // The negative top margin lifts the banner image by 60 dp, and the equal bottom margin
        // gives the same amount back below it.
        param.topMargin = -dpMargin;
        param.bottomMargin = dpMargin;
        bannerView.setLayoutParams(param);

        return layout;
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        LinearLayout linearLayout = (LinearLayout) layoutView.findViewById(IdRes.ll);
        // The ll area is shared by the loading and error states; each caller clears it and
        // installs its own click listener.
        linearLayout.setOnClickListener(new ErjiFooterClickListener(this));
        linearLayout.removeAllViews();
        linearLayout.setVisibility(View.VISIBLE);

        ViewPager vp = (ViewPager) layoutView.findViewById(IdRes.vp);
        vp.removeAllViews();
        vp.setVisibility(View.INVISIBLE);

        // The spinner is a square one fifth of screenWidth on each side, using integer division;
        // for example, a screenWidth of 1080 gives 216 by 216 px.
        ProgressBar mProgressBar = new ProgressBar(layoutView.getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                layoutView.screenWidth / 5,
                layoutView.screenWidth / 5);
        mProgressBar.setIndeterminateDrawable(layoutView.getContext().getResources().getDrawable(DrawableResources.progressbar_indeterminate));
        mProgressBar.setLayoutParams(lp);
        linearLayout.addView(mProgressBar);
    }


    /**
     * 分页拉取数据后回调的UI
     *
     * @param retPage
     */
    public void onDataLoaded(PageResult retPage) {

        // A key missing from PageCache gives -1. When no page carries that tag, rl is null and the
        // result is dropped without touching the cache.
        int position = findPositionById(retPage.key);
        RelativeLayout rl = (RelativeLayout) layoutView.viewPager.findViewWithTag(position);
        if (rl != null) {
            // The cache is merged before notifyDataSetChanged is called. The refresh and count
            // callbacks use updatePage here instead.
            PageCache.getDefault().mergeUpdate(retPage);
            PullDownListView lv = (PullDownListView) rl.findViewById(IdRes.lv_image);
            lv.getMultipleAdapter().notifyDataSetChanged();

            // A total of exactly 1 switches the footer to the load-complete text; any other value,
            // including 0, keeps the loading footer.
            if (retPage.total == 1) {
                // 隐藏“正在加载”
                setFooterState(false, lv.getFooterView());
            }
            else {
                // 显示“正在加载”
                setFooterState(true, lv.getFooterView());
            }

        }
    }

    /**
     * 更新列表数据
     *
     * @param retPage
     * @param showTip 是否显示更新信息
     */
    public void onRefreshResult(PageResult retPage, boolean showTip) {

        int position = findPositionById(retPage.key);
        RelativeLayout rl = (RelativeLayout) layoutView.viewPager.findViewWithTag(position);

        if (rl != null) {
            // The old total has to be read before updatePage replaces the entry, otherwise the
            // previous count is lost.
            int lastTotal = 0;
            PageEntry pageInfo = PageCache.getDefault().getPageByKey(retPage.key);
            if (pageInfo != null) {
                lastTotal = pageInfo.total;
            }
            PageCache.getDefault().updatePage(retPage);

            PullDownListView lv = (PullDownListView) rl.findViewById(IdRes.lv_image);
            lv.getMultipleAdapter().notifyDataSetChanged();

            if (retPage.total == 1) {
                // 隐藏“正在加载”
                setFooterState(false, lv.getFooterView());
            }
            else {
                // 显示“正在加载”
                setFooterState(true, lv.getFooterView());
            }
            // After a refresh, the list jumps back to its first row.
            lv.setSelection(0);

            if (showTip) {
                TextView mTextUpdate = (TextView) rl.findViewById(IdRes.update_result);

                // This is the difference between the new and previous totals: for example, 120
                // after 100 shows 20, and with no cached entry the whole total is shown. A zero or
                // negative difference is replaced by a value from 15 to 45.
                int updateCount = retPage.total - lastTotal;
                if (updateCount <= 0) {
                    updateCount = new Random().nextInt(31) + 15; // 没有新增时，随机显示一个数量
                }
                showTip(layoutView.getContext().getString(StringResources.update_wp_count, updateCount), mTextUpdate);
            }
        }
    }

    /**
     * 拉取数据后回调的UI
     *
     * @param retPage
     */
    public void onUpdateCount(PageResult retPage) {
        // Runs the same cache, adapter and footer steps as onRefreshResult, but keeps the scroll
        // position and always shows the count tip.
        int position = findPositionById(retPage.key);
        RelativeLayout rl = (RelativeLayout) layoutView.viewPager.findViewWithTag(position);

        if (rl != null) {
            int lastTotal = 0;
            PageEntry pageInfo = PageCache.getDefault().getPageByKey(retPage.key);
            if (pageInfo != null) {
                lastTotal = pageInfo.total;
            }
            PageCache.getDefault().updatePage(retPage);

            PullDownListView lv = (PullDownListView) rl.findViewById(IdRes.lv_image);
            lv.getMultipleAdapter().notifyDataSetChanged();
            if (retPage.total == 1) {
                // 隐藏“正在加载”
                setFooterState(false, lv.getFooterView());
            }
            else {
                // 显示“正在加载”
                setFooterState(true, lv.getFooterView());
            }


            TextView mTextUpdate = (TextView) rl.findViewById(IdRes.update_result);
            int updateCount = retPage.total - lastTotal;
            if (updateCount <= 0) {
                updateCount = new Random().nextInt(31) + 15; // 没有新增时，随机显示一个数量
            }

            showTip(layoutView.getContext().getString(StringResources.update_wp_count, updateCount), mTextUpdate);

        }
    }


    /**
     * 设置Banner广告图以及连接
     *
     * @param bi Banner信息
     */
    public void onBannerLoaded(BannerInfo bi) {
        // Banners are matched on cateId against the same item ids used as page keys.
        int position = findPositionById(bi.cateId);
        RelativeLayout rl = (RelativeLayout) layoutView.viewPager.findViewWithTag(position);
        if (rl != null) {
            ImageView iv_banner = (ImageView) rl.findViewById(IdRes.iv_banner);
            ImageView iv_text = (ImageView) rl.findViewById(IdRes.iv_text);
            String img_url = bi.picUrl;
            String text_url = bi.txtUrl;
            String title = bi.title;


            // The title and image URL are recorded for this position even when either ImageView is
            // missing from the page.
            PageCache.getDefault().putLabel(position, title, img_url);

            ImageLoader imageLoader = ImageLoader.getInstance();
            // Each image is requested only when its view exists. ImageLoader fetches it
            // asynchronously using the banner or text options.
            if (iv_banner != null) {
                imageLoader.displayImage(img_url, iv_banner, ImageOptions.bannerOptions);
            }
            if (iv_text != null) {
                imageLoader.displayImage(text_url, iv_text, ImageOptions.textOptions);
            }
        }
    }

    /**
     * 拉取完数据之后，设置V4分页界面
     *
     * @param pageFactory
     * @param retPage
     */
    public void showPagerContent(PageFactory pageFactory, PageResult retPage) {
        // The cache is filled before the new adapter is attached to the pager.
        PageCache.getDefault().setItemList(retPage.list);
        PageCache.getDefault().updatePage(retPage);
        // Below API level 11 the cache flags are cleared here; newer versions keep them.
        if (Build.VERSION.SDK_INT < 11) PageCache.getDefault().clearFlags();
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(pageFactory);
        layoutView.viewPager.setAdapter(pagerAdapter);
        // The pager and the cache position are both reset to 0, so they agree on the first tab.
        layoutView.viewPager.setCurrentItem(0);
        PageCache.getDefault().setPosition(0);

        // A bad colour string throws inside applyIndicatorColor and skips refreshTabs, and the
        // strip is then only invalidated. Either way, showPager runs afterwards.
        try {
            applyIndicatorColor(retPage.url);
            layoutView.tabStrip.refreshTabs();
        }
        catch (Exception e) {
            layoutView.tabStrip.invalidate();
        }
        showPager();

    }

    public void setTitle(String classfications) {
    	((TextView)layoutView.findViewById(IdRes.tv_title)).setText(classfications);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a Looper thread such
     * as the UI thread. Every call posts its own HideTextRunnable 2000 ms later, so quick repeats
     * schedule several.
     */
    public void showTip(String tip, TextView tv) {
        tv.setVisibility(View.VISIBLE);
        tv.setText(tip);

        Runnable hideRunnable = new HideTextRunnable(this, tv);
        new Handler().postDelayed(hideRunnable, 2000);
    }

    public void showUpdateTip(String key, String tip) {
        // Does nothing when the key's page is not currently present in the pager.
        int position = findPositionById(key);
        RelativeLayout rl = (RelativeLayout) layoutView.viewPager.findViewWithTag(position);
        if (rl != null) {
            TextView mTextUpdate = (TextView) rl.findViewById(IdRes.update_result);
            showTip(tip, mTextUpdate);

        }
    }

    /**
     * The footer must contain both layout_footer and tv_load_complete. After the call exactly one
     * of them is visible, and the other is GONE, so it takes no space.
     */
    public void setFooterState(boolean isShow, View footer) {
        if (isShow) {
            footer.findViewById(IdRes.layout_footer).setVisibility(View.VISIBLE);
            footer.findViewById(IdRes.tv_load_complete).setVisibility(View.GONE);
        }
        else {
            footer.findViewById(IdRes.layout_footer).setVisibility(View.GONE);
            footer.findViewById(IdRes.tv_load_complete).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获得图集对应的位置
     *
     * @param key
     * @return
     */
    public int findPositionById(String key) {
        // A linear scan returns the first index whose id equals key, or -1 when the list is null
        // or nothing matches. For example, ids [a, b, b] with key b give 1.
        int position = -1;
        List<CacheKeyItem> list = PageCache.getDefault().getItems();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id.equals(key)) {
                    position = i;
                    return position;
                }
            }
        }
        return position;
    }

    /**
     * 显示空白提示页面
     *
     * @param key
     */
    public void showEmptyError(String key) {

        int position = findPositionById(key);
        RelativeLayout rl = (RelativeLayout) layoutView.viewPager.findViewWithTag(position);

        if (rl != null) {

            PullDownListView lv = (PullDownListView) rl.findViewById(IdRes.lv_image);
            // The cast holds for lists built by createListView, whose empty view is the EmptyView
            // installed by addEmptyView.
            EmptyView ev = (EmptyView) lv.getEmptyView();
            ev.setState(1);

        }
    }

    /**
     * 显示重新加载 的按钮
     *
     * @param key
     */
    public void showRefreshButton(String key) {

        // The error view is built only while the pager has no children. Once any page exists, this
        // call does nothing.
        if (layoutView.viewPager.getChildCount() <= 0) {

            LinearLayout linearLayout = (LinearLayout) layoutView.findViewById(IdRes.ll);
            linearLayout.setOnClickListener(new ErjiBannerClickListener(this));
            linearLayout.removeAllViews();
            linearLayout.setVisibility(View.VISIBLE);

            View vp = layoutView.findViewById(IdRes.vp);
            vp.setVisibility(View.INVISIBLE);

            //加载异常

            View internetException = View.inflate(layoutView.getContext(), LayoutRes.refresh_view, null);
            // The transparent background lets the ll container show through.
            internetException.setBackgroundColor(Color.TRANSPARENT);
            Button refreshButton = (Button) internetException.findViewById(IdRes.btn_refresh);
            // The key rides on the button's tag, so it can be read back from the clicked view.
            refreshButton.setTag(key);
            refreshButton.setOnClickListener(new ErjiTagClickListener(this));

            linearLayout.addView(internetException);

        }
    }

}
