package com.evrovan.wallpaper.net;

import java.io.Serializable;

/**
 * The banner of a category (cate_banner): its picture, its text picture and the wallpaper it
 * opens. BannerLoader fills it and caches it in a file.
 */
public class BannerInfo implements Serializable {
    public String cateId;
    public String picUrl;
    public String txtUrl;
    public String wpId;
    public String title;
    public String subtitle;
}
