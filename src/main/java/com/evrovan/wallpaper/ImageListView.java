package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.cache.PageResult;
import com.evrovan.wallpaper.mainUiMechanism.BannerLayout;
import com.evrovan.wallpaper.mainUiMechanism.DialyBoutiqueAdapter;
import com.evrovan.wallpaper.mainUiMechanism.EmptyView;
import com.evrovan.wallpaper.mainUiMechanism.ImageWallLayout;
import com.evrovan.wallpaper.mainUiMechanism.OnLoadListener;
import com.evrovan.wallpaper.mainUiMechanism.PullDownListView;
import com.evrovan.wallpaper.mainUiMechanism.ScrollBackCheck;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailGridAdapter;
import com.evrovan.wallpaper.net.ThreadPoolManager;
import com.evrovan.wallpaper.net.WallpaperListTask;

/**
 * Content pane of the main screen before v1.4: title bar, banner, and the pull-down list inside the
 * image wall. The list shows the daily boutique (category "100", DialyBoutiqueAdapter) or one
 * category's or search's thumbnails (ThumbnailGridAdapter, type "thumb"). It slides right to uncover
 * the category list (scrollState -1) and left to uncover the search panel (scrollState 1). Its
 * children come from the layout and are looked up in onFinishInflate; the host must be an Activity.
 */
public class ImageListView extends RelativeLayout implements OnLoadListener {

    /**
     * Told when the category side is toggled, before the slide starts.
     */
    public interface SlideListener {
        void onSlide();
    }

    /**
     * Told when the search side is toggled, before the slide starts.
     */
    public interface ToggleListener {
        void onToggle();
    }

    final Activity context;
    final Scroller scroller;
    // 0 shows this pane, -1 the category list on the left, 1 the search panel on the right
    int scrollState = 0;
    SlideListener slideListener;
    ToggleListener scrollListener;
    final ScrollBackCheck itemListener = new ScrollResetCallback(this);

    PullDownListView gridView;
    ImageWallLayout scrollContainer;
    BannerLayout headerView;
    LinearLayout topSpacer;
    LinearLayout footerView;
    TextView headerText;
    // the bar that shows a message under the title for two seconds
    View messageBar;

    private ImageListScrollListener listScrollListener;
    private final Handler handler = new Handler();
    // a first page is on its way: no next page may be asked for until it is applied
    private boolean loading = false;
    private boolean searchState = false;

    public ImageListView(Context context) {
        this(context, null);
    }

    public ImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        scroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageBar = findViewById(IdRes.update_ly);
        headerText = (TextView) findViewById(IdRes.tv_title);
        headerView = (BannerLayout) findViewById(IdRes.layout_banner);
        scrollContainer = (ImageWallLayout) findViewById(IdRes.layout_imagewall);
        scrollContainer.initViews();
        gridView = scrollContainer.getListView();
        gridView.setImageWall(scrollContainer);
        gridView.setBannerLayout(headerView);
        gridView.setOnPullDownListener(this);
        topSpacer = (LinearLayout) context.getLayoutInflater().inflate(LayoutRes.item_listview_imagewall_header, null, false);
        gridView.addHeaderLayout(topSpacer);
        footerView = (LinearLayout) context.getLayoutInflater().inflate(LayoutRes.item_listview_imagewall_footer, null, false);
        gridView.addFooterView(footerView);
        // an empty grid to start with: the scroll listener expects an adapter behind header and footer
        ThumbnailGridAdapter adapter = new ThumbnailGridAdapter(context);
        adapter.setScrollBackCheck(itemListener);
        gridView.setAdapter(adapter);
        listScrollListener = new ImageListScrollListener(this);
        gridView.setOnScrollListener(listScrollListener);

        EmptyView emptyView = (EmptyView) context.getLayoutInflater().inflate(LayoutRes.view_image_list_empty, gridView, false);
        ((ViewGroup) gridView.getParent()).addView(emptyView);
        gridView.setEmptyView(emptyView);

        findViewById(IdRes.iv_category).setOnClickListener(new ImageListToggleClickListener(this));
        findViewById(IdRes.iv_search).setOnClickListener(new ToggleScrollListener(this));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            super.computeScroll();
        }
    }

    public PullDownListView getLv() {
        return gridView;
    }

    public Scroller getScroller() {
        return scroller;
    }

    public BannerLayout getBanner() {
        return headerView;
    }

    public LinearLayout getHeader() {
        return topSpacer;
    }

    public void setShowIndex(int index) {
        scrollState = index;
    }

    public void setSearchState(boolean search) {
        searchState = search;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Pull-down is off while a pulled refresh runs; it is on again once a first page is shown.
     */
    public void setRefreshing(boolean refreshing) {
        gridView.setPullEnabled(!refreshing);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        listScrollListener.setCanLoadMore(canLoadMore);
    }

    /**
     * A pull on the list reloads the current category, "100" being the daily boutique.
     */
    @Override
    public void onLoad() {
        setRefreshing(true);
        if ("100".equals(PageCache.getDefault().getSelectedId())) {
            showLocalImages(headerText.getText().toString());
        } else {
            reload();
        }
    }

    /**
     * Each call hides the bar again two seconds later.
     */
    public void showMessage(String message) {
        ((TextView) messageBar.findViewById(IdRes.update_result)).setText(message);
        messageBar.setVisibility(View.VISIBLE);
        handler.postDelayed(new HideViewRunnable(this), 2000);
    }

    public void showError() {
        ((EmptyView) gridView.getEmptyView()).setState(2);
    }

    /**
     * Redraws the rows from the cache as they are, e.g. once scrolling stops.
     */
    public void refreshList() {
        BaseAdapter adapter = gridView.getImageAdapter();
        if (adapter instanceof ThumbnailGridAdapter) {
            ((ThumbnailGridAdapter) adapter).updateCount();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops the category list before a fresh first page replaces it.
     */
    public void clearList() {
        PageCache.getDefault().resetList();
        refreshList();
    }

    /**
     * Drops both lists from the cache and shows the waiting state.
     */
    public void clearData() {
        PageCache.getDefault().resetList();
        PageCache.getDefault().resetAll();
        ((EmptyView) gridView.getEmptyView()).setState(0);
        refreshList();
    }

    /**
     * Loads the first page of the selected category into the thumbnail grid.
     */
    public void reload() {
        setSearchState(false);
        requestList(PageCache.getDefault().getSelectedId());
    }

    /**
     * Loads the first page of the wallpapers found for the keyword into the thumbnail grid.
     */
    public void search(String keyword) {
        requestList(keyword);
    }

    private void requestList(String cateId) {
        PageCache.getDefault().setCachedText(cateId);
        setLoading(true);
        WallpaperListTask task = new WallpaperListTask(1, cateId, 0, cateId);
        task.setHandler(new UpdateCountHandler(this));
        ThreadPoolManager.getInstance().submitTask(task);
    }

    /**
     * Shows the daily boutique, the local category "100", under the given title: its cached groups
     * first, then the server's.
     */
    public void showLocalImages(String title) {
        headerText.setText(title);
        setSearchState(false);
        PageCache.getDefault().setCachedText(PageCache.getDefault().getSelectedId());
        setLoading(true);
        PageCache.getDefault().loadNextPage(new ImageLoadHandler(this, context));
    }

    /**
     * Next page of the category or search list.
     */
    public void loadMore() {
        if (!loading) {
            PageCache.getDefault().loadCurrentPage(new ListMessageHandler(this));
        }
    }

    /**
     * Next page of the daily boutique.
     */
    public void loadFinal() {
        if (!loading) {
            PageCache.getDefault().loadPreviousPage(new ImageListHandler(this));
        }
    }

    /**
     * Puts the boutique adapter in place once the cache holds its first page.
     */
    static void showData(ImageListView view, Activity activity) {
        view.setRefreshing(false);
        if (!(view.gridView.getImageAdapter() instanceof DialyBoutiqueAdapter)) {
            DialyBoutiqueAdapter adapter = new DialyBoutiqueAdapter(activity);
            adapter.setListener(view.itemListener);
            view.gridView.setAdapterType("btq");
            view.gridView.setAdapterBtq(adapter);
        }
        view.refreshStatus(activity);
    }

    /**
     * Redraws the boutique rows; the footer says all is loaded once the last page is in.
     */
    public void refreshStatus(Context context) {
        gridView.getImageAdapter().notifyDataSetChanged();
        showLoadComplete(PageCache.getDefault().getLastPage() == 1);
    }

    /**
     * Shows the cache's pending list in the thumbnail grid, its urls under the page's root site.
     */
    static void updateData(ImageListView view, PageResult result) {
        view.loading = false;
        view.setRefreshing(false);
        ThumbnailGridAdapter adapter;
        if (view.gridView.getImageAdapter() instanceof ThumbnailGridAdapter) {
            adapter = (ThumbnailGridAdapter) view.gridView.getImageAdapter();
        } else {
            adapter = new ThumbnailGridAdapter(view.context);
            adapter.setScrollBackCheck(view.itemListener);
            view.gridView.setAdapterType("thumb");
            view.gridView.setAdapter(adapter);
        }
        adapter.setKeyword(PageCache.getDefault().getCacheKey(), view.searchState);
        adapter.updateCount();
        adapter.notifyDataSetChanged();
        // the server's "end" flag
        view.showLoadComplete(result.total == 1);
    }

    private void showLoadComplete(boolean complete) {
        footerView.findViewById(IdRes.layout_footer).setVisibility(complete ? View.GONE : View.VISIBLE);
        footerView.findViewById(IdRes.tv_load_complete).setVisibility(complete ? View.VISIBLE : View.GONE);
    }
}
