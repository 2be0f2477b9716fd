/*
 * Starts background loads: each request builds a task, attaches a result handler and submits it to
 * the shared thread pool, and the handler later calls a ListCallback method through the static
 * listener. Many requests read paging values, position, counts and timestamps from the default
 * PageCache, so that cache must be filled first.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.cache.CacheKeyItem;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.cache.PageEntry;
import com.evrovan.wallpaper.net.BannerLoader;
import com.evrovan.wallpaper.net.DailyBoutiqueLoader;
import com.evrovan.wallpaper.task.DeleteRecordLoader;
import com.evrovan.wallpaper.task.HistoryLoader;
import com.evrovan.wallpaper.net.ThreadPoolManager;
import com.evrovan.wallpaper.net.WallpaperListTask;
import com.evrovan.wallpaper.util.StatisticsManager;

import java.util.List;

public class WallpaperLoader {

    /**
     * The field is static, so one callback is shared by every loader instance, and setting it
     * replaces the previous one. A null value makes the handlers that check it drop their results.
     */
    static ListCallback listener = null;
    
    public void clearListener() {
        listener = null;
    }
    
    public void setListener(ListCallback push) {
        listener = push;
    }

    /**
     * Builds a task with first argument 1, the category id and time 0, with refresh off;
     * DetailResultHandler routes the result to showEmpty.
     */
    public void requestDetail(String categoryID) {
        DailyBoutiqueLoader task = new DailyBoutiqueLoader(1, categoryID, 0);
        // Handlers built with no looper argument bind to the calling thread's looper, so that
        // thread must have one.
        task.setHandler(new DetailResultHandler());
        task.setRefresh(false);
        ThreadPoolManager.getInstance().submitTask(task);
    }
    
    /**
     * Lists the given id with first argument 1 and the tag; results reach loadNextPage through
     * ItemAttachHandler.
     */
    public void requestLabelled(String id, String tag) {
        WallpaperListTask task = new WallpaperListTask(1, id, 0, tag);
        task.setHandler(new ItemAttachHandler());
        ThreadPoolManager.getInstance().submitTask(task);
    }

    public void requestNextPage() {
        PageCache cache = PageCache.getDefault();
        // Passes the cache's page index plus one, so an index of 2 sends 3, together with the
        // cached text and version time; NextPageHandler routes the results to showError and
        // showEmpty.
        DailyBoutiqueLoader task = new DailyBoutiqueLoader(cache.getPageIndex() + 1,
                        cache.getCachedText(), cache.getVersionTime());
        task.setHandler(new NextPageHandler());
        // request next page
        task.setRefresh(false);
        ThreadPoolManager.getInstance().submitTask(task);
    }
    
    public void requestSearchKeyword(String query) {
        // The query serves as both the id and the tag; BaseListHandler routes the results to
        // showLoading.
        WallpaperListTask retriever = new WallpaperListTask(1, query, 0, query);
        retriever.setHandler(new BaseListHandler());
        ThreadPoolManager.getInstance().submitTask(retriever);
    }
    
    public void requestSearchByTag(String id, String tag) {
        WallpaperListTask task = new WallpaperListTask(1, id, 0, tag);
        // Same task shape as requestLabelled, but SearchByTagHandler routes the results to
        // deleteItem.
        task.setHandler(new SearchByTagHandler());
        ThreadPoolManager.getInstance().submitTask(task);
    }
    
    /**
     * Continues the category at the cache's current position: a page entry with count 2 sends 3,
     * along with that entry's timestamp.
     */
    public void requestCurrentItem() {
        PageCache cache = PageCache.getDefault();
        int pos = cache.getPosition();
        List<CacheKeyItem> curItems = cache.getItems();
        // Without an item list nothing is sent; pos must still be inside the list, and the id must
        // have a page entry.
        if (curItems != null) {
            final String id = curItems.get(pos).id;
            final String title = curItems.get(pos).title;
            PageEntry item = cache.getPageByKey(id);
            WallpaperListTask task = new WallpaperListTask(item.count + 1, id, item.timestamp, title);
            task.setHandler(new CurrentItemHandler());
            ThreadPoolManager.getInstance().submitTask(task);
        }
    }
    
    public void requestRemove(String id) {
        // Uses BannerLoader(false) for the given category; results reach handleRequest through
        // RemoveResultHandler.
        BannerLoader task = new BannerLoader(false);
        task.setCateId(id);
        task.setHandler(new RemoveResultHandler());
        ThreadPoolManager.getInstance().submitTask(task);
    }
    
    public void requestRefresh() {
        PageCache cache = PageCache.getDefault();
        // Sends the cache count plus one, with the cached text as both id and tag and the cache's
        // timestamp.
        WallpaperListTask task = new WallpaperListTask(cache.getCount() + 1,
                        cache.getCachedText(), cache.getTimestamp(), cache.getCachedText());
        task.setHandler(new RefreshHandler());
        ThreadPoolManager.getInstance().submitTask(task);
    }
    
    public void requestAdd(String id) {
        // Uses BannerLoader(true), the counterpart of requestRemove, routed to saveItem through
        // AddResultHandler.
        BannerLoader task = new BannerLoader(true);
        task.setCateId(id);
        task.setHandler(new AddResultHandler());
        ThreadPoolManager.getInstance().submitTask(task);
    }
    
    /**
     * Resends the first argument 1 for the cached text with refresh on, routed to refreshPage;
     * event 37 is logged right after submitting, before any result arrives.
     */
    public void requestPrefetch() {
        PageCache cache = PageCache.getDefault();
        DailyBoutiqueLoader task = new DailyBoutiqueLoader(1,
                cache.getCachedText(), cache.getVersionTime());
        task.setHandler(new CurrentDetailHandler());
        task.setRefresh(true);
        ThreadPoolManager.getInstance().submitTask(task);
        StatisticsManager.getInstance().logEvent(37,
                new String[] { "100" });
    }
    
    public void requestDeleteRecord(String id) {
        // The category name is stored in the cache before the task is submitted, so it is already
        // set when the task runs.
        PageCache.getDefault().setCategoryName(id);
        DeleteRecordLoader task = new DeleteRecordLoader();
        task.setHandler(new LoadMessageHandler());
        task.setItemId(id);
        ThreadPoolManager.getInstance().submitTask(task);
    }
    
    /**
     * Resends the first argument 1 for the cached text with refresh on, routed to cancelLoad, and
     * logs event 37 with that text.
     */
    public void requestRecommend() {
        PageCache pageCache = PageCache.getDefault();
        WallpaperListTask retriever =
                new WallpaperListTask(1, pageCache.getCachedText(), pageCache.getTimestamp(),
                        pageCache.getCachedText());
        retriever.setHandler(new RecommendHandler());
        retriever.setRefresh(true);
        ThreadPoolManager.getInstance().submitTask(retriever);
        StatisticsManager.getInstance().logEvent(37,
                new String[] { pageCache.getCachedText() });
    }
    
    /**
     * Resends the first argument 1 for the category at the current position with its stored
     * timestamp and refresh on, then logs event 114 with the id; the cache must already hold an
     * item list here.
     */
    public void requestCurrentDetail() {
        PageCache cache = PageCache.getDefault();
        int pos = cache.getPosition();
        List<CacheKeyItem> curItems = cache.getItems();
        final String id = curItems.get(pos).id;
        final String title = curItems.get(pos).title;
        PageEntry item = cache.getPageByKey(id);
        WallpaperListTask task = new WallpaperListTask(1, id, item.timestamp, title);
        task.setHandler(new ApplyMessageHandler());
        task.setRefresh(true);
        ThreadPoolManager.getInstance().submitTask(task);
        StatisticsManager.getInstance().logEvent(114, new String[] { id });
    }
    
    public void requestHistory() {
        HistoryLoader task = new HistoryLoader();
        task.setHandler(new ResultMessageHandler());
        ThreadPoolManager.getInstance().submitTask(task);
    }
}
