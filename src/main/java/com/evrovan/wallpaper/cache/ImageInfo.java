package com.evrovan.wallpaper.cache;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a wallpaper list as the server sends it (list_date / list pages), and the paging
 * state PageCache keeps of it (p, end and count). Saved in the list file of cateId.
 */
public class ImageInfo implements Serializable {
    public String cateId;
    public String rootSite;
    public long timestamp;
    public int count;
    public int page;
    public int end;
    public int listType;
    public ArrayList<CacheGroup> groups = new ArrayList<CacheGroup>();
}
