/*
 * Loads one page of a category's wallpaper list on a background thread and reports each outcome
 * through the inherited handler as numbered messages. run lets only one task per category id work
 * at a time, using the shared running map, and then dispatchLoad picks one of three flows from
 * refresh and page. The first-page flow shows the cached or bundled tab list, then checks the
 * server. The later-page flow and the forced refresh usually ask the list_date endpoint for the
 * category's current timestamp, fetch the list page for it and parse it with parseWallpaperPage.
 * Between network steps each flow compares PageCache's current text with activeCateId and returns
 * without a message when they differ.
 */
package com.evrovan.wallpaper.net;

import com.evrovan.wallpaper.WallpaperApplication;
import android.content.Context;
import android.text.TextUtils;

import com.evrovan.wallpaper.RawRes;
import com.evrovan.wallpaper.cache.CacheFileLocator;
import com.evrovan.wallpaper.cache.CacheKeyItem;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.cache.PageResult;
import com.evrovan.wallpaper.cache.WallpaperItem;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperListTask extends BaseTask implements Runnable {

    private String cateId;
    private int page;
    /**
     * Seconds since the epoch of the page the caller already holds: it is compared with
     * System.currentTimeMillis() / 1000 and with the server's "t" values.
     */
    private long lastTime;
    /**
     * Set through setRefresh before run; when true, getMode returns 2 whatever the page number.
     */
    private boolean refresh;
    private boolean finished = false;
    private Context context = WallpaperApplication.getAppContext();
    // Category ids whose load is currently in progress
    private static ConcurrentHashMap running = new ConcurrentHashMap();
    /**
     * Category the caller had active when the task was built; equals is called on it in every
     * flow, so it must not be null.
     */
    private String activeCateId;

    public WallpaperListTask(int page, String cateId, long lastTime, String activeCateId) {
        this.page = page;
        this.cateId = cateId;
        this.lastTime = lastTime;
        this.activeCateId = activeCateId;
    }

    /**
     * Returns null when the body is not JSON, root_site is empty, or count, t, p or end is missing
     * or not numeric; items and list start empty so a parsed page never has null collections
     * unless parseTabs returns null.
     */
    private PageResult parseWallpaperPage(String httpResult) {
        PageResult pageResult = new PageResult();
        pageResult.items = new ArrayList();
        pageResult.list = new ArrayList();
        try {
            JSONObject jo = new JSONObject(httpResult);
            pageResult.title = jo.getString("root_site");
            if (TextUtils.isEmpty(pageResult.title)) {
                // The thrown Exception is caught below, so an empty title yields a null page.
                throw new Exception();
            }
            pageResult.count = Integer.parseInt(jo.getString("count"));
            pageResult.timestamp = Long.parseLong(jo.getString("t"));
            pageResult.page = Integer.parseInt(jo.getString("p"));
            pageResult.total = Integer.parseInt(jo.getString("end"));
            // parseTabs parses the whole body a second time and returns null when there is no
            // "tab" object, so list can end up null here.
            pageResult.list = parseTabs(httpResult, pageResult);
            JSONArray ja = jo.getJSONArray("wallpaper");
            int len = ja.length();
            for (int i = 0; i < len; i++) {
                WallpaperItem item = new WallpaperItem();
                // The cast sits outside the inner try, so a non-object entry makes the outer catch
                // return null for the whole page.
                JSONObject obj = (JSONObject) ja.get(i);
                // An entry missing any of the five fields, or with a non-numeric "af", is skipped
                // and the other entries are kept.
                try {
                    item.id = obj.getString("aa");
                    item.name = obj.getString("ab");
                    item.title = obj.getString("ac");
                    item.url = obj.getString("ae");
                    item.score = Float.parseFloat(obj.getString("af"));
                    pageResult.items.add(item);
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pageResult = null;
        } catch (Exception e) {
            e.printStackTrace();
            pageResult = null;
        }
        return pageResult;
    }

    /**
     * Reads the "tabs" array inside the top-level "tab" object; returns null when "tab" is absent
     * or anything else fails, and skips single entries that lack a field.
     */
    private List parseTabs(String tabBody, PageResult pageResult) {
        JSONObject jo;
        JSONObject object;
        List tabs;
        try {
            jo = new JSONObject(tabBody);
            if (!jo.has("tab")) {
                return null;
            }
            object = jo.getJSONObject("tab");
            tabs = new ArrayList();
            if (object.has("font_color")) {
                // Side effect on the caller's page: font_color is stored into pageResult.url.
                pageResult.url = object.optString("font_color");
            }
            JSONArray ja = object.getJSONArray("tabs");
            int len = ja.length();
            for (int i = 0; i < len; i++) {
                CacheKeyItem item = new CacheKeyItem();
                JSONObject obj = (JSONObject) ja.get(i);
                try {
                    item.id = obj.getString("cate_id");
                    item.name = obj.getString("cate_name");
                    item.title = obj.getString("cate_id_first");
                    item.url = obj.getString("first_name");
                    tabs.add(item);
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            tabs = null;
        } catch (Exception e) {
            tabs = null;
        }
        return tabs;
    }

    /**
     * Like parseTabs, but looks up the object named by key (here the category id) and reads its
     * "tab" array; a missing key or array yields null.
     */
    private List parseTabsByKey(String tabBody, String key, PageResult pageResult) {
        List list;
        try {
            list = new ArrayList();
            JSONObject tabElement = new JSONObject(tabBody).getJSONObject(key);
            if (tabElement.has("font_color")) {
                pageResult.url = tabElement.optString("font_color");
            }
            JSONArray tabsJson = tabElement.getJSONArray("tab");
            int tabsLength = tabsJson.length();
            for (int j = 0; j < tabsLength; j++) {
                CacheKeyItem item = new CacheKeyItem();
                JSONObject tab = (JSONObject) tabsJson.get(j);
                try {
                    item.id = tab.getString("cate_id");
                    item.name = tab.getString("cate_name");
                    item.title = tab.getString("cate_id_first");
                    item.url = tab.getString("first_name");
                    list.add(item);
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            list = null;
        } catch (Exception e) {
            list = null;
        }
        return list;
    }

    /**
     * getMode returns only 0, 1 or 2, so one of the three flows always runs.
     */
    private void dispatchLoad() {
        switch (getMode()) {
            case 0: {
                loadCachedThenFetch();
                break;
            }
            case 1: {
                refreshIfStale();
                break;
            }
            case 2: {
                fetchIfNewer();
                break;
            }
        }
    }

    // 2 = forced refresh, 0 = first page, 1 = any later page
    private int getMode() {
        int mode = 1;
        if (this.refresh) {
            mode = 2;
        } else if (this.page == 1) {
            mode = 0;
        }
        return mode;
    }

    /**
     * On a first page, posts message 0 with whatever can be shown at once, then asks the server
     * whether the list changed. On failure it posts 1 with the category id; on a newer list it
     * posts 2 with the fresh page. When the server timestamp is not newer than the cached page, no
     * further message is sent.
     */
    private void loadCachedThenFetch() {
        PageResult cachedPage = null;

        boolean hasCachedPage = false;
        File cacheFile = new CacheFileLocator().getCacheFile(this.cateId);
        Object cachedObject;
        // A file that exists but reads back as null counts as no cache.
        if (cacheFile.exists() && ((cachedObject = CommonUtils.readObjectFromFile(cacheFile)) != null)) {
            handler.sendMessage(handler.obtainMessage(0, cachedObject));
            cachedPage = (PageResult) cachedObject;
            hasCachedPage = true;
        }
        if (cachedPage == null) {
            // No cached page: show the bundled default tab list for this category
            cachedPage = new PageResult();
            InputStream is = null;
            BufferedReader reader = null;
            try {
                is = this.context.getResources().openRawResource(RawRes.default_subtype_list);
                reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                // Falls back to the bundled raw resource, which holds one tab list per category
                // id; message 0 is sent only when this category's entry parsed.
                cachedPage.list = parseTabsByKey(sb.toString(), this.cateId, cachedPage);
                if (cachedPage.list != null) {
                    handler.sendMessage(handler.obtainMessage(0, cachedPage));
                }
            } catch (IOException e) {
                cachedPage.list = null;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception e) {
                }
            }
            // Reset so the date check below always counts as updated, since a bundled list has no
            // wallpapers of its own.
            cachedPage = null;
        }
        long newTimestamp = 0;
        boolean isTabLoadFail = false;
        boolean isTabUpdated = false;
        try {
            String dateResult = httpGet("http://files.app-service.example/list_date.php?cate_id=" + this.cateId + "&" + CommonUtils.getParams());
            if (TextUtils.isEmpty(dateResult)) {
                throw new Exception();
            }
            newTimestamp = Long.parseLong(new JSONObject(dateResult).getString("t"));
            // Example: cached timestamp 500 and server "t" 500 give no update, while "t" 501 does;
            // a null cachedPage always updates.
            if (cachedPage == null || newTimestamp > cachedPage.timestamp) {
                isTabUpdated = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isTabLoadFail = true;
        } catch (Exception e) {
            e.printStackTrace();
            isTabLoadFail = true;
        }

        // Results are dropped once the user has switched to another category
        String cate_id = PageCache.getDefault().getCachedText();
        if (!this.activeCateId.equals(cate_id)) {
            return;
        }
        // Message 1 carries the category id as its object.
        if (isTabLoadFail) {
            handler.sendMessage(handler.obtainMessage(1, this.cateId));
            return;
        }
        if (isTabUpdated) {
            String url = String.format(Locale.ENGLISH, WallpaperUrls.listUrlFormat(), this.cateId, this.page, newTimestamp) + "&" + CommonUtils.getParams();
            DebugLog.logDebug("WallpaperNet", "url= " + url);
            String pageResultBody = httpGet(url);
            cate_id = PageCache.getDefault().getCachedText();
            if (!this.activeCateId.equals(cate_id)) {
                return;
            }
            if (TextUtils.isEmpty(pageResultBody)) {
                handler.sendMessage(handler.obtainMessage(1, this.cateId));
                return;
            }
            PageResult newPage = parseWallpaperPage(pageResultBody);
            if (newPage == null) {
                handler.sendMessage(handler.obtainMessage(1, this.cateId));
                return;
            } else {
                newPage.timestamp = newTimestamp;
                newPage.key = this.cateId;
                cate_id = PageCache.getDefault().getCachedText();
                if (!this.activeCateId.equals(cate_id)) {
                    return;
                }
                int cachedShown = 0;
                if (hasCachedPage) {
                    cachedShown = 1;
                }
                // arg1 is 1 only when a cache file was shown with message 0; the bundled tab list
                // leaves it 0.
                handler.sendMessage(handler.obtainMessage(2, cachedShown, -1, newPage));
                return;
            }
        }
    }

    /**
     * Handles later pages: posts 4 with the page when lastTime is recent, or 5 with page 1 for the
     * newest timestamp otherwise; every failure posts empty message 3.
     */
    private void refreshIfStale() {
        PageResult pageResult;
        String cate_id;
        // Less than a week old: fetch the requested page with the known timestamp
        if ((System.currentTimeMillis() / 1000) - this.lastTime < 604800) {
            // Example: now 1,000,000 s and lastTime 400,000 s differ by 600,000, under 604,800, so
            // the requested page is fetched with the old timestamp and no date request is made.
            String pageResultBody = httpGet(String.format(Locale.ENGLISH, WallpaperUrls.listUrlFormat(), new Object[]{this.cateId, Integer.valueOf(this.page), Long.valueOf(this.lastTime)}) + "&" + CommonUtils.getParams());
            cate_id = PageCache.getDefault().getCachedText();
            if (!this.activeCateId.equals(cate_id)) {
                return;
            }
            if (TextUtils.isEmpty(pageResultBody)) {
                handler.sendEmptyMessage(3);
                return;
            }
            pageResult = parseWallpaperPage(pageResultBody);
            cate_id = PageCache.getDefault().getCachedText();
            if (!this.activeCateId.equals(cate_id)) {
                return;
            }
            if (pageResult == null) {
                handler.sendEmptyMessage(3);
                return;
            } else {
                pageResult.key = this.cateId;
                // Keeps lastTime because this path never asked the server for a newer one.
                pageResult.timestamp = this.lastTime;
                handler.sendMessage(handler.obtainMessage(4, pageResult));
                return;
            }
        }
        long newTimestamp = 0;
        boolean isTabLoadFail = false;
        try {
            String dateResult = httpGet("http://files.app-service.example/list_date.php?cate_id=" + this.cateId + "&" + CommonUtils.getParams());
            if (TextUtils.isEmpty(dateResult)) {
                throw new Exception();
            }
            newTimestamp = Long.parseLong(new JSONObject(dateResult).getString("t"));
        } catch (JSONException e) {
            e.printStackTrace();
            isTabLoadFail = true;
        } catch (Exception e) {
            e.printStackTrace();
            isTabLoadFail = true;
        }

        cate_id = PageCache.getDefault().getCachedText();
        if (!this.activeCateId.equals(cate_id)) {
            return;
        }
        if (isTabLoadFail) {
            handler.sendEmptyMessage(3);
            return;
        }
        // Page 1 rather than this.page, because a newer timestamp starts the list over.
        String pageBody = httpGet(String.format(Locale.ENGLISH, WallpaperUrls.listUrlFormat(), this.cateId, 1, newTimestamp) + "&" + CommonUtils.getParams());
        cate_id = PageCache.getDefault().getCachedText();
        if (!this.activeCateId.equals(cate_id)) {
            return;
        }
        if (TextUtils.isEmpty(pageBody)) {
            handler.sendEmptyMessage(3);
            return;
        }
        pageResult = parseWallpaperPage(pageBody);
        if (pageResult == null) {
            handler.sendEmptyMessage(3);
            return;
        } else {
            pageResult.timestamp = newTimestamp;
            pageResult.key = this.cateId;
            cate_id = PageCache.getDefault().getCachedText();
            if (!this.activeCateId.equals(cate_id)) {
                return;
            }
            handler.sendMessage(handler.obtainMessage(5, pageResult));
            return;
        }
    }

    /**
     * Forced refresh: posts 6 with the category id when the server timestamp is not newer than
     * lastTime, 7 with page 1 when it is, and 5 with the category id when any step fails.
     */
    private void fetchIfNewer() {
        String cate_id;
        String url;
        String pageBody;
        long newTimestamp = 0;
        boolean isTabLoadFail = false;
        boolean isTabUpdated = false;
        try {
            String dateResult = httpGet("http://files.app-service.example/list_date.php?cate_id=" + this.cateId + "&" + CommonUtils.getParams());
            if (TextUtils.isEmpty(dateResult)) {
                throw new Exception();
            }
            newTimestamp = Long.parseLong(new JSONObject(dateResult).getString("t"));
            // Equal timestamps count as unchanged, so the result is message 6.
            if (newTimestamp > this.lastTime) {
                isTabUpdated = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isTabLoadFail = true;
        } catch (Exception e) {
            e.printStackTrace();
            isTabLoadFail = true;
        }

        cate_id = PageCache.getDefault().getCachedText();
        if (!this.activeCateId.equals(cate_id)) {
            return;
        }
        if (isTabLoadFail) {
            handler.sendMessage(handler.obtainMessage(5, this.cateId));
            return;
        }
        if (!isTabUpdated) {
            handler.sendMessage(handler.obtainMessage(6, this.cateId));
            return;
        }
        url = String.format(Locale.ENGLISH, WallpaperUrls.listUrlFormat(), this.cateId, 1, newTimestamp) + "&" + CommonUtils.getParams();
        pageBody = httpGet(url);
        cate_id = PageCache.getDefault().getCachedText();
        if (!this.activeCateId.equals(cate_id)) {
            return;
        }
        if (TextUtils.isEmpty(pageBody)) {
            handler.sendMessage(handler.obtainMessage(5, this.cateId));
            return;
        }
        PageResult pageResult = parseWallpaperPage(pageBody);
        if (pageResult == null) {
            handler.sendMessage(handler.obtainMessage(5, this.cateId));
            return;
        } else {
            pageResult.timestamp = newTimestamp;
            pageResult.key = this.cateId;
            cate_id = PageCache.getDefault().getCachedText();
            if (!this.activeCateId.equals(cate_id)) {
                return;
            }
            // Unlike the failure messages, 7 carries the parsed PageResult.
            handler.sendMessage(handler.obtainMessage(7, pageResult));
            return;
        }
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public void run() {
        // A new id is claimed by putIfAbsent; a known id only when replace flips false to true.
        // Example: task A stores true, task B for the same id finds true, replace fails and B
        // returns doing nothing; after A stores false, task C succeeds.
        if (running.putIfAbsent(this.cateId, true) == null || running.replace(this.cateId, false, true)) {
            try {
                dispatchLoad();
            } finally {
                // In finally, so a thrown exception still releases the category for later tasks.
                running.put(this.cateId, false);
            }
        }
    }
}
