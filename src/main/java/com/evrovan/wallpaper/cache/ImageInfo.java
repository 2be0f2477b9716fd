package com.evrovan.wallpaper.cache;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a wallpaper list as the server sends it (list_date / list pages), and the paging
 * state PageCache keeps of it. Saved in a cache file located from path.
 */
public class ImageInfo implements Serializable {
    public String cateId;
    public String rootSite;
    public String path;
    public String url;
    public String text;
    public String cachedText;
    public String header;
    public long timestamp;
    public long version;
    public int count;
    public int page;
    public int end;
    public int isLast;
    public int listType;
    public int total;
    public int totalCount;
    public int totalPages;
    public int selectedPage;
    public int lastPage;
    public ArrayList<CacheGroup> groups = new ArrayList<CacheGroup>();
}
