/*
 * Runs on the Handler's thread and applies banner results for the category view's content view.
 * Message 0 shows the default banner text image. Message 1 carries a BannerInfo: its picture URL
 * and subtitle are stored in PageCache, then the banner and text images are loaded. Any other what
 * value is ignored.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.net.BannerInfo;
import com.evrovan.wallpaper.util.ImageOptions;

/**
 * Helper class to process for category image data
 *
 */
class CategoryImageHandler extends Handler {
    final ImageCategoryView categoryView;

    CategoryImageHandler(ImageCategoryView parent) {
        this.categoryView = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            ImageView ivText = (ImageView) categoryView.contentView.getHeader().findViewById(IdRes.iv_text);
            ivText.setImageResource(DrawableResources.btq_banner_default_text);
        } else if (msg.what == 1) {
            // The banner ImageView may be missing, which is why it is null-checked below. The
            // header's text view is used without a check.
            ImageView ivImage = (ImageView) categoryView.contentView.getBanner().findViewById(IdRes.iv_banner);
            ImageView ivText = (ImageView) categoryView.contentView.getHeader().findViewById(IdRes.iv_text);
            String imageUrl = ((BannerInfo) msg.obj).picUrl;
            String textUrl = ((BannerInfo) msg.obj).txtUrl;
            String subtitle = ((BannerInfo) msg.obj).subtitle;
            // PageCache is updated before loading starts, so the URL and subtitle are already
            // stored even if the download later fails.
            PageCache.getDefault().setCategory(imageUrl);
            PageCache.getDefault().setSubtitle(subtitle);
            // The banner load reports to bannerLoadListener, which sets the banner's white
            // background and success flag.
            if (ivImage != null) {
                categoryView.imageLoader.displayImage(imageUrl, ivImage, ImageOptions.bannerOptions, categoryView.bannerLoadListener);
            }
            // The text image is loaded with the view's own text options and without a listener.
            categoryView.imageLoader.displayImage(textUrl, ivText, categoryView.textImageOptions);
        }
    }

}
