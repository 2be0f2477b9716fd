/*
 * Coordinates the wallpaper main screen. It sits between a WallpaperLoader controller, the top
 * view of a MainFrameLayout and a search/category panel. User actions, push intents and tab
 * changes first decide which top view to show: a single ThumbnailList, or an ErjiLayoutView
 * holding a tabbed ViewPager of list pages. They then record the current category in the shared
 * PageCache singleton and ask the controller to load. The controller answers through the callbacks
 * here, and each callback checks which view is on top before drawing. PageCache carries the state
 * these paths share: cached text, pager position, tab items and per-key page entries with a saved
 * scroll position.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.ImagePreviewActivity;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.cache.CacheBundle;
import com.evrovan.wallpaper.cache.CacheKeyItem;
import com.evrovan.wallpaper.cache.CategoryTree;
import com.evrovan.wallpaper.cache.ImageInfo;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.cache.PageEntry;
import com.evrovan.wallpaper.cache.PageResult;
import com.evrovan.wallpaper.net.BannerInfo;
import com.evrovan.wallpaper.push.ProcessReceiver;
import com.evrovan.wallpaper.push.PushMessage;
import com.evrovan.wallpaper.util.ImageSourceType;
import com.evrovan.wallpaper.util.StatisticsManager;

/**
 * Implements the pager, tag, refresh, page-factory, search and list-callback interfaces so that
 * one object receives the pager's page events, the search panel's choices and the controller's
 * load results.
 */
public class MainPagePresenter
        implements ViewPager.OnPageChangeListener, TagSelectListener, Refreshable, PageFactory, SearchSelectionCallback,
        ListCallback, ThumbnailEventListener {
    /**
     * Package-visible. The constructor registers this presenter as the controller's listener, and
     * release() clears that registration.
     */
    final WallpaperLoader controller;
    private final Activity activity;

    private final MainFrameLayout frameLayout;
    private final SearchAndCateView searchView;
    private final WpToolsView toolsView;

    /**
     * Taken from the builder's title and sent as the "source" extra with every
     * ImagePreviewActivity intent started here.
     */
    private String source;
    /**
     * Taken from the builder's mode and sent as the "threadId" extra with every preview intent.
     */
    public int threadId;

    /**
     * Set when a category label could not be resolved yet, because getCateLabel returned empty.
     * handleCode (codes 0 or 4) then sets the title once hot-search data has arrived, and clears
     * the flag.
     */
    private boolean pendingRefresh = false;

    /**
     * Both listener registrations run after every field is assigned, so a callback delivered
     * during registration already finds the views and controller in place.
     */
    MainPagePresenter(MainViewBuilder builder) {
        this.toolsView = builder.toolsView;
        this.searchView = builder.searchView;
        this.frameLayout = builder.frameLayout;
        this.controller = builder.controller;
        this.activity = builder.activity;
        this.source = builder.title;

        this.threadId = builder.mode;
        this.controller.setListener(this);
        this.searchView.setOnSearchAndCateClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // 用于处理当前页面变更时的回调
    @Override
    public void onPageSelected(int position) {
        // Keeps the pager position in PageCache for onPageScrollStateChanged and the tab
        // callbacks. Below API 11, the selected page is only filled through refreshCurrentPage.
        // From API 11 on, createPage loads each page as it is built.
        PageCache.getDefault().setPosition(position);
        if (Build.VERSION.SDK_INT < 11) {
            View topView = this.frameLayout.getTopView();
            if (topView instanceof ErjiLayoutView) {
                ViewGroup pager = (ViewGroup) topView.findViewById(R.id.vp);
                refreshCurrentPage(pager);
            }
        }
    }

    /**
     * 当前ViewPager的页面变化时的处理
     */
    private void refreshCurrentPage(ViewGroup pager) {
        View currentPage = null;
        int pagePosition = -1;
        // 获取页面中所有的View
        int childCount = pager.getChildCount();
        // The pager passed in must be the MainViewPager found by R.id.vp, because of this cast.
        int currentItem = ((MainViewPager) pager).getCurrentItem();
        for (int i = 0; i < childCount; i++) {
            RelativeLayout page = (RelativeLayout) pager.getChildAt(i);
            Object tag = page.getTag();
            if (tag != null) {
                // The cast relies on createPage tagging each page with its Integer position.
                int index = (Integer) tag;
                if (index != currentItem) {
                    ListImageRecycler.recycleListImages(page, index);
                } else {
                    currentPage = page;
                    pagePosition = index;
                }
            }
        }
        // 获取二级分类视图
        View topView = this.frameLayout.getTopView();
        if (topView instanceof ErjiLayoutView) {
            ErjiLayoutView erjiLayoutView = (ErjiLayoutView) topView;
            if (currentPage != null) {
                PullDownListView pullDownListView = (PullDownListView) currentPage.findViewById(R.id.lv_image);
                PageCache.getDefault().putFlag(pagePosition, false);
                // A null item for the current position skips all loading below.
                CacheKeyItem cacheKeyItem = PageCache.getDefault().getItemAt(currentItem);
                if (cacheKeyItem != null) {
                    PageEntry pageEntry =
                            PageCache.getDefault().getPageByKey(cacheKeyItem.id);
                    // A missing entry or an empty item list triggers a fresh labelled request.
                    // Otherwise the cached items are redrawn without a network call.
                    if ((pageEntry == null)
                            || (pageEntry.items == null)
                            || (pageEntry.items.size() == 0)) {
                        if (cacheKeyItem != null) {
                            this.controller.requestLabelled(cacheKeyItem.id,
                                    cacheKeyItem.title);
                        }
                    } else {
                        MainListAdapter adapter = pullDownListView.getMultipleAdapter();
                        adapter.notifyDataSetChanged();
                        // The state field holds the first visible row saved in destroyPage, so the
                        // list returns to where the user left it.
                        pullDownListView.setSelection(pageEntry.state);

                        erjiLayoutView.imageHandler.setFooterState(pageEntry.version == 0, pullDownListView.getFooterView());
                    }
                    if (cacheKeyItem != null) {
                        // requestAdd is issued whether the page was fetched or redrawn from cache.
                        this.controller.requestAdd(cacheKeyItem.id);
                    }
                }
            }
        }
    }

    /**
     * Builds one tab page for the pager adapter, using the tab item at this position, and adds it
     * to the pager. Returns null when the top view is not an ErjiLayoutView.
     */
    @Override
    public View createPage(ViewGroup pager, int position) {
        View page = null;
        View infoView = this.frameLayout.getTopView();
        if (infoView instanceof ErjiLayoutView) {
            ErjiLayoutView erjiLayoutView = (ErjiLayoutView) infoView;
            CacheKeyItem cacheKeyItem = PageCache.getDefault().getItemAt(position);
            page = erjiLayoutView.imageHandler.createListView(this.activity, position, cacheKeyItem.id);
            // The position tag is what refreshCurrentPage matches against the current item.
            page.setTag(position);
            pager.addView(page);
            // Below API 11, page loading is left to refreshCurrentPage, which also recycles
            // off-screen pages. Newer versions load just this page here.
            if (Build.VERSION.SDK_INT < 11) {
                refreshCurrentPage(pager);
            } else {
                PullDownListView pullDownListView = (PullDownListView) page.findViewById(R.id.lv_image);
                if (cacheKeyItem != null) {
                    // The list is tagged with its cache key so that destroyPage can find the
                    // PageEntry and store the scroll position.
                    pullDownListView.setTag(cacheKeyItem.id);
                    PageEntry pageEntry =
                            PageCache.getDefault().getPageByKey(cacheKeyItem.id);
                    if ((pageEntry == null)
                            || (pageEntry.items == null)
                            || (pageEntry.items.size() == 0)) {
                        if (cacheKeyItem != null) {
                            this.controller.requestLabelled(cacheKeyItem.id,
                                    cacheKeyItem.title);
                        }
                    } else {
                        MainListAdapter adapter = pullDownListView.getMultipleAdapter();
                        adapter.notifyDataSetChanged();
                        pullDownListView.setSelection(pageEntry.state);

                        erjiLayoutView.imageHandler.setFooterState(pageEntry.version == 0, pullDownListView.getFooterView());
                    }
                    if (cacheKeyItem != null) {
                        this.controller.requestAdd(cacheKeyItem.id);
                    }
                }
            }
        }
        return page;
    }

    // 移除页面前记录列表的滚动位置
    @Override
    public void destroyPage(ViewGroup pager, int position, Object object) {
        // Saves the first visible row into the page's PageEntry before removal, so the next
        // createPage can restore it with setSelection.
        RelativeLayout page = (RelativeLayout) object;
        PullDownListView pullDownListView = (PullDownListView) page.findViewById(R.id.lv_image);
        int firstVisiblePosition = pullDownListView.getFirstVisiblePosition();
        Object key = pullDownListView.getTag();
        if (key != null) {
            // The tag is turned into a String key by concatenation. Lists with no tag, built for a
            // null item, save nothing.
            PageEntry pageEntry = PageCache.getDefault().getPageByKey("" + key);
            if (pageEntry != null) {
                pageEntry.state = firstVisiblePosition;
            }
        }
        pager.removeView((View) object);
    }

    @Override
    public void handleCode(Object object, int code) {
        View topView = this.frameLayout.getTopView();
        switch (code) {
            case 0:
            case 4:
                this.searchView.cateHelper.updateHotSearch((CacheBundle) object);

                if (topView instanceof ErjiLayoutView) {
                    String cachedText = PageCache.getDefault().getCachedText();
                    ErjiLayoutView erjiLayoutView = (ErjiLayoutView) topView;
                    if (this.pendingRefresh) {
                        this.pendingRefresh = false;
                        erjiLayoutView.imageHandler.setTitle(this.searchView.getCateId(cachedText));
                    }

                    this.searchView.cateHelper.performSearch(1, cachedText, true);
                } else {
                    if (topView instanceof ThumbnailList) {
                        String cachedText = PageCache.getDefault().getCachedText();
                        ThumbnailList thumbnailList = (ThumbnailList) topView;
                        if (this.pendingRefresh) {
                            this.pendingRefresh = false;
                            thumbnailList.eventDispatcher.setTitle(this.searchView.getCateLabel(cachedText));
                        }
                        this.searchView.cateHelper.performSearch(2, cachedText, false);
                    }
                }
        }
    }

    @Override
    public void onTagSelected(String tag) {
        // The previous category name is read before clearAll, and then sent with the tag to
        // requestSearchByTag.
        String pageCacheName = PageCache.getDefault().getCachedText();  //获取原先的分类名
        PageCache.getDefault().clearAll();
        // A null tag leaves the tab view's existing title untouched.
        showErjiPage(null);
        this.controller.requestSearchByTag(tag, pageCacheName);
    }

    @Override
    public void onSearchSelected(String cateId, String cacheName) {
        // The work is wrapped in a DeleteItemTask and run by slideOutAndCallback, so it happens as
        // the frame slides out.
        DeleteItemTask task = new DeleteItemTask(this, cateId);
        this.frameLayout.slideOutAndCallback(task);
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
        switch (scrollState) {
            case 1:  //手指拖动
                this.lastCount = PageCache.getDefault().getPosition();
                this.tracking = true;
                break;
            case 0:  //停止滚动
                if (this.tracking) {
                    int index = PageCache.getDefault().getPosition();
                    if (index > this.lastCount) {  //前翻
                        String title = PageCache.getDefault().getItemTitle(index);
                        if (title != null) {
                            StatisticsManager.getInstance().onEvent(activity, 115, new String[]{title});
                        }
                    } else if (index < this.lastCount) {  //后翻
                        String title = PageCache.getDefault().getItemTitle(index);
                        if (title != null) {
                            StatisticsManager.getInstance().onEvent(activity, 116, new String[]{title});
                        }
                    }
                }
                // Reset on every idle state, so the next swipe needs a fresh drag before anything
                // is logged.
                this.tracking = false;
                break;
        }
    }

    @Override
    public void onSelect(int type, Object data) {
        if (type == 0) {
            ListInfo info = (ListInfo) data;
            // 日刊精选
            Intent intent = new Intent(this.activity, ImagePreviewActivity.class);
            intent.putExtra("type", ImageSourceType.MY_DIALY);
            intent.putExtra("position", info.position);
            intent.putExtra("threadId", this.threadId);
            intent.putExtra("source", this.source);
            this.activity.startActivityForResult(intent,
                    1);
            this.activity.overridePendingTransition(R.anim.in_to_top, R.anim.stay);
            long timeNet = info.time;
            String title = info.title;
            // Event 50 carries the item's time as a string together with its title.
            StatisticsManager.getInstance().onEvent(this.activity, 50, new String[]{String.valueOf(timeNet), title});
        } else if (type == 2) {
            SelectionInfo info = (SelectionInfo) data;
            // 搜索精选
            Intent intent = new Intent(this.activity, ImagePreviewActivity.class);
            intent.putExtra("type", ImageSourceType.MY_SEARCH_OR_CATE);
            intent.putExtra("index", info.position);
            intent.putExtra("threadId", this.threadId);
            intent.putExtra("source", this.source);
            this.activity.startActivityForResult(intent,
                    1);
            this.activity.overridePendingTransition(R.anim.in_to_top, R.anim.stay);
            String recordTag = PageCache.getDefault().getCachedText();
            // The logged value is the category or keyword currently held as PageCache's cached
            // text.
            StatisticsManager.getInstance().onEvent(this.activity, 38, new String[]{recordTag});
        } else if (type == 4) {
            // 二级分类
            Intent intent = new Intent(this.activity, ImagePreviewActivity.class);
            intent.putExtra("type", ImageSourceType.MY_ERJI_CATE);
            // Passes -1 as the index, unlike the other branches, which forward the item's
            // position.
            intent.putExtra("index", -1);
            intent.putExtra("threadId", this.threadId);
            intent.putExtra("source", this.source);
            this.activity.startActivityForResult(intent,
                    1);
            this.activity.overridePendingTransition(R.anim.in_to_top, R.anim.stay);

            int currentItem = PageCache.getDefault().getPosition();
            String cateTag = PageCache.getDefault().getItemTitle(currentItem);
            if (cateTag != null) {
                StatisticsManager.getInstance().onEvent(this.activity, 38, new String[]{cateTag});
            }
        }
    }

    /**
     * Actions chosen by handlePushIntent from the push type and message; the switch at the end of
     * that method acts on them.
     */
    private static final int MESSAGE_NONE = 0;
    private static final int MESSAGE_ROUTINE = 1;
    private static final int MESSAGE_ADD = 2;
    private static final int MESSAGE_BATCH = 3;

    /**
     * tracking and lastCount carry a swipe's start across onPageScrollStateChanged calls, from
     * dragging to idle.
     */
    private boolean tracking = false;
    private int lastCount = 0;

    // 处理push跳转过来的消息
    public void handlePushIntent(Intent intent, boolean isPause) {
        // When the activity was paused, the cache key is refreshed and history is requested before
        // the pushed content is handled.
        if (isPause) {
            PageCache.getDefault().refreshKey();
            this.controller.requestHistory();
        }

        int action = MESSAGE_NONE;
        // The push type comes from ProcessReceiver's static field, not from the intent; only the
        // message itself is read from the extras.
        int remoteType = ProcessReceiver.messageType;
        PushMessage message = intent.getParcelableExtra("message");
        String id = "";
        String text = "";
        long time = 0;

        // Type 2 becomes a batch keyword search only with a message whose keyword is non-empty;
        // otherwise the action stays NONE. Any type other than 0 or 2 also falls through to NONE.
        if (remoteType == 2) {
            if (message != null && !TextUtils.isEmpty(message.getKeyword())) {
                action = MESSAGE_BATCH;
            }
        } else {
            if (remoteType == 0) {
                if (message == null) {
                    action = MESSAGE_NONE;
                } else {
                    id = message.getCategoryId();
                    // The category id must be numeric, because Long.parseLong throws
                    // NumberFormatException otherwise. For example, "100" maps to NONE because it
                    // is checked first. "305" is above 200 and maps to ADD, and "12" maps to
                    // ROUTINE.
                    time = Long.parseLong(id);
                    if (id.equals("100")) {
                        // 日刊精选
                        action = MESSAGE_NONE;
                    } else if (time > 200L) {
                        // 二级分类: 读取缓存名称
                        action = MESSAGE_ADD;
                        text = message.getCacheName();
                    } else {
                        // 大分类
                        action = MESSAGE_ROUTINE;
                    }
                }
            }
        }

        switch (action) {
            case MESSAGE_NONE:
                // 日刊精选
                PageCache.getDefault().setCachedText("100");
                // NONE shows the daily list under the daily_boutique title, loads detail "100"
                // with the default banner, and clears any pending title.
                ThumbnailList thumbnailList = this.showThumbnailList(this.activity
                        .getString(R.string.daily_boutique));
                this.controller.requestDetail("100");
                thumbnailList.eventDispatcher.showDefaultBanner();
                thumbnailList.eventDispatcher.loadBanner(false);
                this.searchView.cateHelper.performSearch(2, "100", false);
                this.pendingRefresh = false;
                break;
            case MESSAGE_ROUTINE:
                // 大分类
                PageCache.getDefault().setCachedText(id);
                thumbnailList =
                        this.showThumbnailList(this.searchView
                                .getCateLabel(id));
                // The keyword request and requestRemove both use the pushed category id, matching
                // retryByType case 1.
                this.controller.requestSearchKeyword(id);
                this.controller.requestRemove(id);
                thumbnailList.eventDispatcher.showColorBanner();
                thumbnailList.eventDispatcher.loadBanner(false);
                this.searchView.cateHelper.performSearch(2, id, false);

                String label = this.searchView.getCateLabel(id);
                // An empty label means the category list is not known yet, so the title is
                // deferred to handleCode through pendingRefresh.
                if (TextUtils.isEmpty(label)) {
                    this.pendingRefresh = true;
                } else {
                    thumbnailList.eventDispatcher.setTitle(label);
                }
                break;
            case MESSAGE_BATCH:
                // Safe to read here: BATCH is only chosen when the message is non-null. The
                // keyword becomes the title, but the cached text is not changed.
                id = message.getKeyword();
                this.showThumbnailList(id);
                this.controller.requestDeleteRecord(id);
                this.searchView.cateHelper.performSearch(0, id, false);
                this.pendingRefresh = false;
                break;
            case MESSAGE_ADD:
                // 二级分类
                String tag = this.searchView.getCateLabel(id);
                // Cleared before the pager is shown, so its adapter and tabs are notified of the
                // emptied cache, as in onTagSelected.
                PageCache.getDefault().clearAll();
                this.showErjiPage(tag);
                // Set after clearAll, so whatever clearAll resets, the cache ends up holding the
                // pushed cache name for the tag search.
                PageCache.getDefault().setCachedText(text);
                this.controller.requestSearchByTag(id, text);
                this.searchView.cateHelper.performSearch(1, text, true);
                if (TextUtils.isEmpty(tag)) {
                    this.pendingRefresh = true;
                }
                break;
            default:
        }
        // Every action, including NONE, ends by re-centring the frame.
        this.frameLayout.resetToMiddle();
    }

    @Override
    public void onSearchSelectedWithExtra(String categoryId, String cacheName, String indexId) {
        // Event 122 is logged with indexId before the slide-out starts ApplyTask with the
        // category, index and cache name.
        StatisticsManager.getInstance().onEvent(this.activity, 122, new String[]{indexId});
        ApplyTask task = new ApplyTask(this, categoryId, indexId, cacheName);
        this.frameLayout.slideOutAndCallback(task);
    }

    @Override
    public void onSearchDeselected(String name, String category) {
        StatisticsManager.getInstance().onEvent(this.activity, 12, new String[]{category});
        // The cached text is updated immediately, so the cache already points at the new category
        // when ReloadTask runs after the slide-out.
        PageCache.getDefault().setCachedText(category);
        ReloadTask task = new ReloadTask(this, name, category);
        this.frameLayout.slideOutAndCallback(task);
    }

    @Override
    public void onSearchCleared() {
        this.frameLayout.slideToRightFast();
    }

    @Override
    public void onRetry() {
        this.activity.finish();
    }

    @Override
    public void onRefresh() {
        // After the toggle, the search panel replaces the tools bar only if the right view is now
        // showing. Search mode is left, and event 75 is logged with an empty value.
        this.frameLayout.toggleRightView();
        if (this.frameLayout.getShowType() == ViewSide.RIGHT_VIEW) {
            this.toolsView.setVisibility(View.INVISIBLE);
            this.searchView.setVisibility(View.VISIBLE);
            if (this.searchView.isSearchEnabled()) {
                this.searchView.cateHelper.exitSearchMode();
            }
            StatisticsManager.getInstance().onEvent(this.activity, 75, new String[]{""});
        }
    }

    /**
     * Undoes both listener registrations made in the constructor, so the controller and the search
     * view stop calling this presenter.
     */
    public void release() {
        this.controller.clearListener();
        this.searchView.setOnSearchAndCateClickListener(null);
    }

    /**
     * 显示每日精选精美图集
     */
    public void showDailyBoutique() {
        PageCache.getDefault().refreshKey();
        ThumbnailList thumbnailList = (ThumbnailList) View
                .inflate(this.activity, R.layout.thumbnail_list, null);
        thumbnailList.setOnThumbnailViewListener(this);
        this.frameLayout.setTopView(thumbnailList);
        thumbnailList.eventDispatcher.setTitle(this.activity.getString(R.string.daily_boutique));
        thumbnailList.eventDispatcher.showDefaultBanner();
        PageCache.getDefault().setCachedText("100");
        this.controller.requestDetail("100");
        this.controller.requestHistory();
    }

    @Override
    public void refresh() {  //重置顶部按钮
        if (this.toolsView.getVisibility() != View.INVISIBLE) {
            this.toolsView.setVisibility(View.INVISIBLE);
        }
        if (this.searchView.getVisibility() != View.VISIBLE) {
            this.searchView.setVisibility(View.VISIBLE);
        }
        if (this.searchView.isSearchEnabled()) {
            this.searchView.cateHelper.exitSearchMode();
        }
    }

    /**
     * Reuses the ThumbnailList already on top when there is one; otherwise it inflates one and
     * registers this presenter as its listener. Either way the list is cleared, put in its loading
     * state and retitled, so callers start from an empty list.
     */
    ThumbnailList showThumbnailList(String tag) {
        View topView = this.frameLayout.getTopView();
        ThumbnailList thumbnailList;
        if (topView instanceof ThumbnailList) {
            thumbnailList = (ThumbnailList) topView;
        } else {
            thumbnailList =
                    (ThumbnailList) View.inflate(this.activity, R.layout.thumbnail_list, null);
            thumbnailList.setOnThumbnailViewListener(this);
            this.frameLayout.setTopView(thumbnailList);
        }
        thumbnailList.eventDispatcher.resetList();
        thumbnailList.eventDispatcher.showLoadingState();
        thumbnailList.eventDispatcher.setTitle(tag);
        return thumbnailList;
    }

    @Override
    public void handleRequest(Object object, LoadRequest request) {
        View infoView = this.frameLayout.getTopView();
        if (infoView instanceof ThumbnailList) {
            ThumbnailList thumbnailList = (ThumbnailList) infoView;
            if (request.getRequestType() == 1) {
                thumbnailList.eventDispatcher.showColorBanner();
            } else {
                thumbnailList.eventDispatcher.showBanner((BannerInfo) object);
            }
        }
    }

    @Override
    public void showLoading(Object object, LoadRequest request) {
        View infoView = this.frameLayout.getTopView();
        if (infoView instanceof ThumbnailList) {
            ThumbnailList thumbnailList = (ThumbnailList) infoView;
            if (request.getRequestType() == 1) {
                thumbnailList.eventDispatcher.resetList();
                thumbnailList.eventDispatcher.setEmptyType(1); thumbnailList.eventDispatcher.showErrorState();
            } else {
                boolean first = request.isReload();
                thumbnailList.eventDispatcher.updateWallpaper((PageResult) object, first);
                thumbnailList.eventDispatcher.hideResultBanner();
                thumbnailList.eventDispatcher.scrollToTop();
            }
        }
    }

    @Override
    public void showEmpty(Object object, LoadRequest request) {
        View infoView = this.frameLayout.getTopView();
        if (infoView instanceof ThumbnailList) {
            ThumbnailList thumbnailList = (ThumbnailList) infoView;
            if (request.getRequestType() == 1) {
                thumbnailList.eventDispatcher.resetList();
                thumbnailList.eventDispatcher.setEmptyType(0); thumbnailList.eventDispatcher.showErrorState();
            } else {
                boolean first = request.isReload();
                boolean result = thumbnailList.eventDispatcher.applyWallpaperInfo((ImageInfo) object, first);
                if (!result) {
                    PageCache.getDefault().setCachedText("0");
                    this.controller.requestSearchKeyword("0");
                } else {
                    thumbnailList.eventDispatcher.setBannerMode(false);
                    thumbnailList.eventDispatcher.hideResultBanner();
                    thumbnailList.eventDispatcher.scrollToTop();
                }
            }
        }
    }

    @Override
    public void showContent(Object object, LoadRequest request) {
        if (request.getRequestType() != 1) {
            View infoView = this.frameLayout.getTopView();
            if (infoView instanceof ThumbnailList) {
                ThumbnailList thumbnailList = (ThumbnailList) infoView;
                switch (request.getRequestType()) {
                    case 2:
                        thumbnailList.eventDispatcher.updateWallpaper((PageResult) object, true);
                        thumbnailList.eventDispatcher.hideResultBanner();
                        break;
                    case 4:
                        thumbnailList.eventDispatcher.addWallpaper((PageResult) object);
                        break;
                    default:
                }
            }
        }
    }

    @Override
    public void showError(Object object, LoadRequest request) {
        if (request.getRequestType() != 1) {
            View topView = this.frameLayout.getTopView();
            if (topView instanceof ThumbnailList) {
                ThumbnailList thumbnailList = (ThumbnailList) topView;
                switch (request.getRequestType()) {
                    case 2:
                        thumbnailList.eventDispatcher.applyWallpaperInfo((ImageInfo) object, true);
                        thumbnailList.eventDispatcher.hideResultBanner();
                        break;
                    case 4:
                        thumbnailList.eventDispatcher.applyWallpaperResult((ImageInfo) object);
                        break;
                    default:
                }
            }
        }
    }

    @Override
    public void onAction(int type, Object data) {
        if (type == 1) {
            // 日刊精选
            ThumbnailInfo info = (ThumbnailInfo) data;
            Intent intent = new Intent(this.activity, ImagePreviewActivity.class);
            intent.putExtra("type", ImageSourceType.MY_DIALY);
            intent.putExtra("index", info.index);
            intent.putExtra("position", info.position);
            intent.putExtra("threadId", this.threadId);
            intent.putExtra("source", this.source);
            this.activity.startActivityForResult(intent,
                    1);
            this.activity.overridePendingTransition(R.anim.in_to_top, R.anim.stay);
            long timeNet = info.time;
            // The second value logged for this event is the item's url, where onSelect logs a
            // title.
            String title = info.url;
            StatisticsManager.getInstance().onEvent(this.activity, 50, new String[]{String.valueOf(timeNet), title});
        } else if (type == 3) {
            // 搜索精选
            SelectionInfo info = (SelectionInfo) data;
            Intent intent = new Intent(this.activity, ImagePreviewActivity.class);
            intent.putExtra("type", ImageSourceType.MY_SEARCH_OR_CATE);
            intent.putExtra("index", info.position);
            intent.putExtra("search", info.selected);
            intent.putExtra("threadId", this.threadId);
            intent.putExtra("source", this.source);
            this.activity.startActivityForResult(intent,
                    1);
            this.activity.overridePendingTransition(R.anim.in_to_top, R.anim.stay);
        } else if (type == 5) {
            // 二级分类
            ThumbnailPosition position = (ThumbnailPosition) data;
            Intent intent = new Intent(this.activity, ImagePreviewActivity.class);
            intent.putExtra("type", ImageSourceType.MY_ERJI_CATE);
            intent.putExtra("index", position.index);
            intent.putExtra("threadId", this.threadId);
            intent.putExtra("source", this.source);
            this.activity.startActivityForResult(intent,
                    1);
            this.activity.overridePendingTransition(R.anim.in_to_top, R.anim.stay);
        }
    }

    /**
     * Reuses an ErjiLayoutView already on top, or builds one. Building wires the ViewPager to a
     * TabPagerAdapter created with this presenter as its PageFactory, links the tab strip to the
     * pager, and makes this presenter its page-change listener. The strip and the adapter are then
     * both notified, so the tabs and pages follow the current PageCache items. An empty tag keeps
     * the old title.
     */
    private void showErjiPage(String erjiTag) {  //二级分类展示
        View topView = this.frameLayout.getTopView();
        ErjiLayoutView erjiLayoutView;
        PagerSlidingTabStrip pagerSlidingTabStrip;
        if (topView instanceof ErjiLayoutView) {
            erjiLayoutView = (ErjiLayoutView) topView;
            pagerSlidingTabStrip = (PagerSlidingTabStrip) erjiLayoutView.findViewById(R.id.strip);
        } else {
            erjiLayoutView = (ErjiLayoutView) View.inflate(this.activity, R.layout.erji_layout, null);
            erjiLayoutView.initViews();
            erjiLayoutView.setOnThumbnailViewListener(this);
            erjiLayoutView.setErjiCallback(this);
            MainViewPager viewPager = (MainViewPager) erjiLayoutView.findViewById(R.id.vp);
            viewPager.loadScreenMetrics();
            // Screen metrics are loaded before the adapter is set.
            viewPager.setAdapter(new TabPagerAdapter(this));
            pagerSlidingTabStrip = (PagerSlidingTabStrip) erjiLayoutView.findViewById(R.id.strip);
            pagerSlidingTabStrip.setViewPager(viewPager);
            pagerSlidingTabStrip.setOnPageChangeListener(this);
            this.frameLayout.setTopView(erjiLayoutView);
        }
        pagerSlidingTabStrip.notifyDataSetChanged();

        MainViewPager viewPager = (MainViewPager) erjiLayoutView.findViewById(R.id.vp);
        viewPager.getAdapter().notifyDataSetChanged();
        if (!TextUtils.isEmpty(erjiTag)) {
            erjiLayoutView.imageHandler.setTitle(erjiTag);
        }
        pagerSlidingTabStrip.refreshTabs();
    }

    @Override
    public void refreshPage(Object data, LoadRequest request) {
        View infoView = this.frameLayout.getTopView();
        if (infoView instanceof ThumbnailList) {
            ThumbnailList thumbnailList = (ThumbnailList) infoView;
            if (request.getRequestType() == 7) {
                //网络错误
                thumbnailList.eventDispatcher.showUpdateResult(this.activity.getString(R.string.net_err));
            } else if (request.getRequestType() == 9) {
                //无更新信息
                thumbnailList.eventDispatcher.showUpdateResult(this.activity.getString(R.string.cur_wp_is_new));
                thumbnailList.eventDispatcher.setBannerMode(true);
            } else if (request.getRequestType() == 8) {
                ImageInfo imageInfo = (ImageInfo) data;
                thumbnailList.eventDispatcher.applyWallpaperInfo(imageInfo, true);
                thumbnailList.eventDispatcher.setBannerMode(true);
            }
        }
    }

    @Override
    public void cancelLoad(Object data, LoadRequest request) {
        View infoView = this.frameLayout.getTopView();
        if (infoView instanceof ThumbnailList) {
            ThumbnailList thumbnailList = (ThumbnailList) infoView;
            if (request.getRequestType() == 7) {
                //网络错误
                thumbnailList.eventDispatcher.showUpdateResult(this.activity.getString(R.string.net_err));
            } else if (request.getRequestType() == 9) {
                //无更新信息
                thumbnailList.eventDispatcher.showUpdateResult(this.activity.getString(R.string.cur_wp_is_new));
                String pageCacheName = PageCache.getDefault().getCachedText();  //缓存分类名称
                this.controller.requestRemove(pageCacheName);
            } else if (request.getRequestType() == 8) {
                thumbnailList.eventDispatcher.updateWallpaper((PageResult) data, true);
                String pageCacheName = PageCache.getDefault().getCachedText();  //缓存分类名称
                this.controller.requestRemove(pageCacheName);
            }
        }
    }

    @Override
    public void loadByType(int pagerType) {
        switch (pagerType) {
            case 0:
                // A next page that said it is the last one ends the list: the end row is bound again
                // on each redraw, and each answer past the end redrew the list, asking again.
                if (PageCache.getDefault().getLastPage() != 1 || PageCache.getDefault().getPageIndex() <= 1) {
                    this.controller.requestNextPage();
                }
                break;
            case 1:
                this.controller.requestRefresh();
                break;
            case 3:
                this.controller.requestCurrentItem();
                break;
            default:
                break;
        }
    }

    @Override
    public void retryByType(int pagerType) {
        switch (pagerType) {
            case 0: {
                String cachedText = PageCache.getDefault().getCachedText();
                this.controller.requestDetail(cachedText);
                break;
            }
            case 1: {
                String cachedText = PageCache.getDefault().getCachedText();
                this.controller.requestSearchKeyword(cachedText);
                this.controller.requestRemove(cachedText);
                break;
            }
            case 2: {
                String keyword = PageCache.getDefault().getCategoryName();
                this.controller.requestDeleteRecord(keyword);
                break;
            }
            case 3: {
                PageCache pageCache = PageCache.getDefault();
                // Reloads the current tab with the same labelled and add pair that createPage
                // uses. The item at the stored position must exist, since its fields are read
                // without a check.
                CacheKeyItem cacheKeyItem = pageCache.getItemAt(pageCache.getPosition());
                this.controller.requestLabelled(cacheKeyItem.id, cacheKeyItem.title);
                this.controller.requestAdd(cacheKeyItem.id);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void refreshByType(int pagerType) {
        switch (pagerType) {
            case 0:
                this.controller.requestPrefetch();
                break;
            case 1:
                this.controller.requestRecommend();
                break;
            case 3:
                this.controller.requestCurrentDetail();
                break;
            default:
                break;
        }
    }

    @Override
    public void loadPage(Object data, LoadRequest request) {
        View infoView = this.frameLayout.getTopView();
        if (infoView instanceof ThumbnailList) {
            ThumbnailList thumbnailList = (ThumbnailList) infoView;
            if (request.getRequestType() == 1) {
                thumbnailList.eventDispatcher.resetList();
                thumbnailList.eventDispatcher.setEmptyType(2); thumbnailList.eventDispatcher.showErrorState();
            } else if (data != null) {
                thumbnailList.eventDispatcher.showWallpaperList((CategoryTree) data);
            } else {
                thumbnailList.eventDispatcher.resetList();
                thumbnailList.eventDispatcher.setEmptyType(2); thumbnailList.eventDispatcher.showErrorState();
            }
        }
    }

    @Override
    public void loadNextPage(Object data, LoadRequest request) {
        View topView = this.frameLayout.getTopView();
        if (!(topView instanceof ThumbnailList)) {
            ErjiLayoutView erjiLayoutView = (ErjiLayoutView) topView;
            if (request.getRequestType() == 1) {
                erjiLayoutView.imageHandler.showRefreshButton(data.toString());
                StatisticsManager.getInstance().onEvent(this.activity, 121, new String[]{data.toString()});
            } else {
                //获取到新的数据时
                boolean first = request.isReload();
                PageResult pageResult = (PageResult) data;
                erjiLayoutView.imageHandler.onRefreshResult(pageResult, first);
                StatisticsManager.getInstance().onEvent(this.activity, 121, new String[]{pageResult.key});
            }
        }
    }

    @Override
    public void deleteItem(Object data, LoadRequest request) {
        View topView = this.frameLayout.getTopView();
        if (!(topView instanceof ThumbnailList)) {
            ErjiLayoutView erjiLayoutView = (ErjiLayoutView) topView;
            if (request.getRequestType() == 1) {
                erjiLayoutView.imageHandler.showEmptyError("" + data);
            } else {
                erjiLayoutView.imageHandler.showPagerContent(this, (PageResult) data);
            }
        }
    }

    @Override
    public void setWallpaper(Object data, LoadRequest request) {
        View topView = this.frameLayout.getTopView();
        if (!(topView instanceof ThumbnailList)) {
            if (request.getRequestType() == 1) {
                StatisticsManager.getInstance().onEvent(this.activity, 120, new String[]{"" + data});
            } else {
                ErjiLayoutView erjiLayoutView = (ErjiLayoutView) topView;
                switch (request.getRequestType()) {
                    case 2: {
                        boolean first = request.isReload();
                        PageResult pageResult = (PageResult) data;
                        erjiLayoutView.imageHandler.onRefreshResult(pageResult, first);
                        StatisticsManager.getInstance().onEvent(this.activity, 121, new String[]{pageResult.key});
                        break;
                    }
                    case 4: {
                        PageResult pageResult = (PageResult) data;
                        erjiLayoutView.imageHandler.onDataLoaded(pageResult);
                        StatisticsManager.getInstance().onEvent(this.activity, 120, new String[]{pageResult.key});
                        break;
                    }
                    default:
                }
            }
        }
    }

    @Override
    public void saveItem(Object data, LoadRequest request) {
        View topView = this.frameLayout.getTopView();
        if (!(topView instanceof ThumbnailList) && request.getRequestType() != 1) {
            ErjiLayoutView erjiLayoutView = (ErjiLayoutView) topView;
            erjiLayoutView.imageHandler.onBannerLoaded((BannerInfo) data);
        }

    }

    @Override
    public void setLockWallpaper(Object data, LoadRequest request) {
        View topView = this.frameLayout.getTopView();
        if (!(topView instanceof ThumbnailList)) {
            ErjiLayoutView erjiLayoutView = (ErjiLayoutView) topView;
            if (request.getRequestType() == 7) {
                //网络错误
                erjiLayoutView.imageHandler.showUpdateTip(data.toString(), this.activity.getString(R.string.net_err));
            } else if (request.getRequestType() == 9) {
                //无更新信息
                erjiLayoutView.imageHandler.showUpdateTip(data.toString(), this.activity.getString(R.string.cur_wp_is_new));
                int position = PageCache.getDefault().getPosition();
                // After types 9 and 8, requestAdd runs for the tab at the stored position, so that
                // position must be a valid index into PageCache's item list.
                String key = PageCache.getDefault().getItems().get(position).id;
                this.controller.requestAdd(key);
            } else if (request.getRequestType() == 8) {
                erjiLayoutView.imageHandler.onUpdateCount((PageResult) data);
                int position = PageCache.getDefault().getPosition();
                String key = PageCache.getDefault().getItems().get(position).id;
                this.controller.requestAdd(key);
            }
        }
    }
}
