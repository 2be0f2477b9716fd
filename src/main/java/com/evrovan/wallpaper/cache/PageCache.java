/*
 * Process-wide singleton that keeps the wallpaper list state in memory and starts a background
 * thread to save each change. There are two strands of state. PageResult pages (applyResult,
 * appendResult, updatePage, mergeUpdate) set the pending list and pageMap. ImageInfo pages
 * (applyPage, mergePage) set the group list, which buildGroups flattens into display rows
 * (entries) and a linear ref list (links); getEntry, getTitleAt, getOffset and getInfo read those.
 * Every saver thread synchronizes on lock, and the methods that grow a list do their addAll under
 * the same lock, so a save never overlaps an append to the list it writes.
 */
package com.evrovan.wallpaper.cache;

import com.evrovan.wallpaper.WallpaperApplication;
import android.content.Context;
import android.os.Handler;

import com.evrovan.wallpaper.StringResources;
import com.evrovan.wallpaper.net.DailyBoutiqueLoader;
import com.evrovan.wallpaper.net.ThreadPoolManager;
import com.evrovan.wallpaper.net.WallpaperListTask;
import com.evrovan.wallpaper.util.WallpaperConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageCache {

    private static final String TAG = PageCache.class.getSimpleName();

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PageCache instance;

    private Context context;

    /**
     * Category id that loadNextPage sends and findSelectedItem matches; it is set by refreshKey or
     * setSelectedId.
     */
    private volatile String selectedId = null;

    private List<CacheKeyItem> items;

    private CategoryTree category;

    private String category2;

    private String subtitle;

    /**
     * Selected index into items, read by getSelectedPageNumber; the default of -1 fails the range
     * check there, which yields page 1.
     */
    private int position = -1;

    /**
     * PageEntry per key; updatePage and mergeUpdate key it by PageResult.key, and getPage looks it
     * up by CacheKeyItem.id.
     */
    private Map<String, PageEntry> pageMap = new HashMap<String, PageEntry>();

    private Map<Integer, Label> labelMap = new HashMap<Integer, Label>();

    private Map<Integer, Boolean> flagMap = new HashMap<Integer, Boolean>();

    /**
     * Returned by getCategoryNameValue; getCategoryName returns category2 instead, which
     * setCategory sets.
     */
    private String categoryName = "";

    private String cacheKey = null;

    private long timestamp;

    private ArrayList<CacheItem> infos;

    private List list;

    /**
     * PageResult.page of the last applied or appended result; loadCurrentPage requests count + 1.
     */
    private int count;

    /**
     * Shares its list with the last PageResult passed to applyResult; appendResult grows it in
     * place.
     */
    private ArrayList<WallpaperItem> pending;

    private int pageCount;

    /**
     * PageResult.total of the last result, returned by getVersion; it is -1 before applyResult and
     * after resetList.
     */
    private int lastVersion = -1;

    private ArrayList<CacheGroup> groups;

    /**
     * Rows built by buildGroups; each group after the first gets a kind 1 and a kind 0 header row,
     * and every group gets kind 2 rows holding up to two wallpapers each.
     */
    private ArrayList<EntryPosition> entries;

    /**
     * One EntryRef per group and per wallpaper, in buildGroups order; a row's offset is the index
     * of its first ref here.
     */
    private ArrayList<EntryRef> links;

    /**
     * Header fields of the first group, which gets no header rows in entries.
     */
    private String firstName;

    private String firstTitle;

    private long firstTime;

    private String firstSummary;

    private String url;

    /**
     * ImageInfo.page of the last applied or merged page; loadPreviousPage requests selectedPage +
     * 1.
     */
    private int selectedPage;

    private int lastPage = -1;

    private int totalPages;

    /**
     * ImageInfo.timestamp from applyPage, sent by loadPreviousPage; mergePage leaves it unchanged.
     */
    private long version;

    /**
     * Package-private so the saver threads can synchronize on it.
     */
    Object lock = new Object();

    /**
     * Only the first call's context is used; later calls ignore their argument, so getDefault
     * after getInstance(ctx) still returns the instance built with ctx.
     */
    public static PageCache getInstance(Context context) {
        if (instance == null) {
            synchronized (PageCache.class) {
                if (instance == null) {
                    // A null context falls back to WallpaperApplication.getAppContext() in the private
                    // constructor.
                    if (context == null) {
                        instance = new PageCache();
                    } else {
                        instance = new PageCache(context);
                    }
                }
            }
        }
        return instance;
    }

    public static PageCache getDefault() {
        return getInstance(null);
    }

    private PageCache() {
        context = WallpaperApplication.getAppContext();
    }

    private PageCache(Context context) {
        this.context = context;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getVersionTime() {
        return version;
    }

    public ArrayList<WallpaperItem> getPending() {
        return pending;
    }

    public void refreshKey() {
        selectedId = WallpaperConfig.getInstance().getDefaultCateId12();
    }

    /**
     * Copies the volatile selectedId once, so the whole scan compares against one value. It
     * returns null when infos is null or no id matches, and every item id must be non-null.
     */
    public CacheItem findSelectedItem() {
        String id = selectedId;
        if (infos == null) {
            return null;
        }
        for (CacheItem item : infos) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    public CategoryTree getCategory() {
        return category;
    }

    public String getCategoryName() {
        return category2;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<CacheKeyItem> getItems() {
        return items;
    }

    /**
     * Clears pageMap, labelMap and items in place, which also empties the list the caller passed
     * to setItemList; flagMap, pending and groups are left to clearFlags, resetList and resetAll.
     */
    public void clearAll() {
        pageMap.clear();
        labelMap.clear();

        if (items != null) {
            items.clear();
        }
    }

    private volatile String cachedText = "";

    /**
     * Returns a links index. Example: group 0 has 3 wallpapers and group 1 has 2, so entries are
     * [kind 2 off 1, kind 2 off 3, kind 1 off 0, kind 0 off 4, kind 2 off 5]; getOffset(3, -1)
     * gives 4, the ref for group 1, and getOffset(4, 1) gives 6, its second wallpaper.
     */
    public int getOffset(int commentIndex, int wallpaperIndex) {
        int offset = entries.get(commentIndex).offset;
        return wallpaperIndex != -1 ? offset + wallpaperIndex : offset;
    }

    public String getCachedText() {
        return cachedText;
    }

    public void setCachedText(String text) {
        cachedText = text;
    }

    /**
     * Keeps data itself as groups and builds new entries and links on every call. positionIndex
     * rises once per group header and once per wallpaper, so each row's offset equals the links
     * index of its first ref. Empty data leaves both lists empty and the first* fields as they
     * were, and null data throws.
     */
    public void buildGroups(ArrayList<CacheGroup> data) {
        groups = data;
        entries = new ArrayList<EntryPosition>();
        links = new ArrayList<EntryRef>();

        int positionIndex = 0;

        for (int index = 0; index < groups.size(); index++) {
            CacheGroup group = groups.get(index);
            // the first group has no header rows of its own
            if (index == 0) {

                firstName = group.category;
                firstTitle = group.name;
                firstTime = group.time;
                firstSummary = group.summary;

                EntryRef ref0 = new EntryRef(this);
                ref0.group = index;
                ref0.item = -1;
                links.add(ref0);

            } else {

                // two header rows for every further group
                EntryPosition pos1 = new EntryPosition(this);
                // The kind 1 row never takes an offset and keeps 0; the kind 0 row takes the next
                // offset, which matches the group ref added to links right after it.
                pos1.kind = 1;
                pos1.group = index;
                entries.add(pos1);

                EntryPosition pos = new EntryPosition(this);
                pos.kind = 0;
                pos.group = index;
                pos.offset = ++positionIndex;
                entries.add(pos);

                EntryRef ref0 = new EntryRef(this);
                ref0.group = index;
                ref0.item = -1;
                links.add(ref0);

            }

            // every two wallpapers of a group share one row
            for (int j = 0; j < group.entries.size(); j = j + 2) {
                EntryPosition pos = new EntryPosition(this);
                pos.kind = 2;
                pos.group = index;
                pos.item = j;
                pos.offset = ++positionIndex;

                EntryRef ref0 = new EntryRef(this);
                ref0.group = index;
                ref0.item = j;
                links.add(ref0);

                // An odd last wallpaper leaves second at -1, which getEntry checks before reading
                // it.
                if (j + 1 < group.entries.size()) {
                    pos.second = j + 1;
                    // Uses up an offset for the second wallpaper's ref, so the next row's offset
                    // still matches its links index.
                    positionIndex++;

                    EntryRef ref1 = new EntryRef(this);
                    ref1.group = index;
                    ref1.item = j + 1;
                    links.add(ref1);

                } else {
                    pos.second = -1;
                }

                entries.add(pos);

            }

        }

    }

    public void setList(List list) {
        this.list = list;
    }

    /**
     * A missing key reads as false.
     */
    public boolean hasFlag(int page) {
        Boolean flag = flagMap.get(page);
        if (flag == null) {
            return false;
        }
        return flag.booleanValue();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void loadNextPage(Handler handler) {
        DailyBoutiqueLoader task = new DailyBoutiqueLoader(1, selectedId, 0L);
        task.setHandler(handler);
        task.setRefresh(false);
        ThreadPoolManager.getInstance().submitTask(task);
    }

    public void setItemList(List list) {
        this.items = list;
    }

    public void setCategoryName(String name) {
        categoryName = name;
    }

    public void setItems(ArrayList<WallpaperItem> values) {
        pending = values;
    }

    /**
     * Shifts position down by one and clamps it at 0, so positions 0 and 1 both read entries[0].
     * Rows of group 0 use the daily_boutique string resource, and other rows use their group's
     * title.
     */
    public String getTitleAt(int position) {
        position = position - 1;
        if (position < 0) {
            position = 0;
        }
        EntryPosition entry = entries.get(position);
        if (entry.group == 0) {
            return WallpaperApplication.getAppContext().getResources().getString(StringResources.daily_boutique);
        }
        return groups.get(entry.group).title;
    }

    public void clearFlags() {
        flagMap.clear();
    }

    /**
     * Sends selectedPage + 1 together with cachedText and version, the values the last applyPage
     * or mergePage stored.
     */
    public void loadPreviousPage(Handler handler) {
        DailyBoutiqueLoader task = new DailyBoutiqueLoader(selectedPage + 1, cachedText, version);
        task.setHandler(handler);
        task.setRefresh(false);
        ThreadPoolManager.getInstance().submitTask(task);
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public int getPageIndex() {
        return selectedPage;
    }

    @Deprecated
    public void setSelectedId(String id) {
        selectedId = id;

    }

    public int getCount() {
        return count;
    }

    public void setCategory(String category) {
        this.category2 = category;
    }

    /**
     * A group ref, where item is -1, gives the group's name and score; a wallpaper ref gives the
     * item's id and score. index must be below getLinkCount.
     */
    public ItemSummary getInfo(int index) {
        EntryRef ref = links.get(index);
        ItemSummary summary = new ItemSummary(this);
        if (ref.item == -1) {
            summary.text = groups.get(ref.group).name;
            summary.score = groups.get(ref.group).score;
        } else {
            WallpaperItem item = groups.get(ref.group).entries.get(ref.item);
            summary.text = item.id;
            summary.score = item.score;
        }
        return summary;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;

    }

    public Label getLabel(int key) {
        return labelMap.get(key);
    }

    public String getCategoryNameValue() {
        return categoryName;
    }

    public int getPosition() {
        return position;
    }

    public PageEntry getPageByKey(String key) {
        return pageMap.get(key);
    }

    /**
     * Returns null when position falls outside items or has no pageMap entry; unlike getItemAt,
     * items must be non-null here.
     */
    public PageEntry getPage(int position) {
        PageEntry page = null;
        if (position >= 0 && position < items.size()) {
            CacheKeyItem info = items.get(position);
            page = pageMap.get(info.id);
        }
        return page;
    }

    /**
     * Returns the selected entry's version, which holds PageResult.total, or 1 when position is
     * out of range or the key has no entry; items must be non-null.
     */
    public int getSelectedPageNumber() {
        int selected = 1;
        if (position >= 0 && position < items.size()) {
            CacheKeyItem info = items.get(position);
            PageEntry page = pageMap.get(info.id);
            if (page == null) {
                selected = 1;
            } else {
                selected = page.version;
            }
        }
        return selected;
    }

    public CacheKeyItem getItemAt(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public String getItemTitle(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position).id;
        }
        return null;
    }

    /**
     * True only when pending, groups and list are null and all three maps are empty; items,
     * selectedId and the scalar fields are not checked.
     */
    public boolean isEmpty() {
        boolean empty = true;
        if (pending != null) {
            return false;
        }
        if (groups != null) {
            return false;
        }
        if (list != null) {
            return false;
        }
        if (!pageMap.isEmpty()) {
            return false;
        }
        if (!labelMap.isEmpty()) {
            return false;
        }
        if (!flagMap.isEmpty()) {
            return false;
        }
        return empty;
    }

    public List getList() {
        return this.list;
    }

    public int getLinkCount() {
        return links.size();
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getUrl() {
        return url;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public long getFirstTime() {
        return firstTime;
    }

    public String getFirstSummary() {
        return firstSummary;
    }

    public ArrayList<EntryPosition> getEntries() {
        return entries;
    }

    public ArrayList<CacheGroup> getGroups() {
        return groups;
    }

    @Deprecated
    public String getSelectedId() {
        return selectedId;
    }

    /**
     * Clears pending in place before dropping it, which also empties the items of the PageResult
     * that shared it.
     */
    public void resetList() {
        if (pending != null) {
            pending.clear();
        }
        pending = null;
        timestamp = 0;
        count = 0;
        cacheKey = null;

        pageCount = 0;

        lastVersion = -1;
    }

    /**
     * Clears and nulls groups, entries and links, so getEntry, getInfo and getTitleAt throw until
     * applyPage runs again; firstTitle and firstTime keep their old values.
     */
    public void resetAll() {
        if (groups != null) {
            groups.clear();
        }
        if (entries != null) {
            entries.clear();
        }
        if (links != null) {
            links.clear();
        }
        groups = null;
        entries = null;
        links = null;

        firstName = null;
        firstSummary = null;

        url = null;
        selectedPage = 0;
        lastPage = -1;
        totalPages = 0;
        version = 0;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getVersion() {
        return lastVersion;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setUrl(ImageInfo page) {
        url = page.rootSite;
    }

    /**
     * Maps page.page to count, page.count to pageCount, page.total to lastVersion and page.title
     * to cacheKey; pending becomes page.items itself, not a copy.
     */
    public void applyResult(PageResult page) {
        pending = page.items;
        timestamp = page.timestamp;
        count = page.page;
        cacheKey = page.title;

        pageCount = page.count;

        lastVersion = page.total;

        ListRequestThread thread = new ListRequestThread(this, page);
        thread.start();

    }

    /**
     * Requests page count + 1, passing cachedText in two places along with timestamp.
     */
    public void loadCurrentPage(Handler handler) {
        WallpaperListTask task = new WallpaperListTask(count + 1, cachedText, timestamp, cachedText);
        task.setHandler(handler);
        ThreadPoolManager.getInstance().submitTask(task);
    }

    /**
     * Stores the paging fields, then persists the page to the list file of page.cateId.
     */
    public void applyPage(ImageInfo page) {
        selectedPage = page.page;
        lastPage = page.end;
        totalPages = page.count;
        version = page.timestamp;
        // After this call groups is page.groups itself, the same list the save thread writes.
        buildGroups(page.groups);

        PageRequestThread thread = new PageRequestThread(this, page);
        thread.start();
    }

    /**
     * Appends under lock, then points page.items at the whole pending list, so the saved file
     * holds every item loaded so far. Example: 20 pending plus 20 new means 40 are saved. pending
     * must be non-null, so applyResult has to run first.
     */
    public void appendResult(PageResult page) {
        synchronized (lock) {
            pending.addAll(page.items);
        }

        count = page.page;
        lastVersion = page.total;

        page.items = pending;
        ListAppendThread thread = new ListAppendThread(this, page);
        thread.start();

    }

    /**
     * Replaces any entry for page.key with a new one that shares page.items; note that version
     * holds page.total and total holds page.count.
     */
    public void updatePage(PageResult page) {
        PageEntry entry = new PageEntry();
        entry.items = page.items;
        entry.timestamp = page.timestamp;
        entry.name = page.title;
        entry.total = page.count;
        entry.version = page.total;
        entry.count = page.page;
        pageMap.put(page.key, entry);

        ListUpdateThread thread = new ListUpdateThread(this, page);
        thread.start();
    }

    /**
     * Fills fields by row kind. Kind 1 gives the group title and time. Kind 0 maps category to
     * title, summary to name, title to summary and name to link. Kind 2 gives the title, time and
     * one or two wallpapers, and the catch leaves first or second null when an index is out of
     * range.
     */
    public EntryDetail getEntry(int index) {
        EntryDetail detail = new EntryDetail(this);
        EntryPosition pos = entries.get(index);
        detail.type = pos.kind;
        detail.index = pos.group;
        switch (pos.kind) {
            case 1:
                detail.summary = groups.get(pos.group).title;
                detail.time = groups.get(pos.group).time;
                break;
            case 0:
                detail.title = groups.get(pos.group).category;
                detail.name = groups.get(pos.group).summary;
                detail.summary = groups.get(pos.group).title;
                detail.link = groups.get(pos.group).name;
                detail.time = groups.get(pos.group).time;
                break;
            case 2:
                detail.summary = groups.get(pos.group).title;
                try {
                    detail.first = groups.get(pos.group).entries.get(pos.item);
                    detail.time = groups.get(pos.group).time;
                    if (pos.second != -1) {
                        detail.second = groups.get(pos.group).entries.get(pos.second);
                        detail.time = groups.get(pos.group).time;
                    }
                } catch (Exception e) {
                }
                break;
        }
        return detail;
    }

    /**
     * Appends page.groups under lock, rebuilds all rows and refs, then sets page.groups to the
     * combined list so PageSyncThread saves every group. groups must be non-null, so applyPage
     * comes first; totalPages and version are not updated.
     */
    public void mergePage(ImageInfo page) {
        synchronized (lock) {
            groups.addAll(page.groups);
        }
        buildGroups(groups);

        selectedPage = page.page;
        lastPage = page.end;

        page.groups = groups;
        PageSyncThread thread = new PageSyncThread(this, page);
        thread.start();
    }

    /**
     * Does nothing for an unknown key. Otherwise it copies the paging fields, appends page.items
     * to the stored list under lock and hands the combined list to ListMergeThread; the stored
     * entry.items must be non-null.
     */
    public void mergeUpdate(PageResult page) {
        PageEntry entry = pageMap.get(page.key);
        if (entry != null) {
            entry.timestamp = page.timestamp;
            entry.name = page.title;
            entry.total = page.count;
            entry.version = page.total;
            entry.count = page.page;

            pageMap.put(page.key, entry);

            synchronized (lock) {
                entry.items.addAll(page.items);
            }
            page.items = entry.items;

            ListMergeThread thread = new ListMergeThread(this, page);
            thread.start();
        }
    }

    /**
     * Overwrites any label at key; version is stored in value and time in text.
     */
    public void putLabel(int key, String version, String time) {
        Label label = new Label();
        label.value = version;
        label.text = time;
        labelMap.put(key, label);
    }

    public void putFlag(int key, boolean flag) {
        flagMap.put(key, flag);
    }
}
