/*
 * Drives the thumbnail list's visible state from loaded data. Public methods write results into
 * the shared PageCache singleton, switch the list view's adapter type and notify the adapter, then
 * set the footer, empty view, banner or title bar widgets. Adapter type 0 shows pages set by
 * applyWallpaperInfo and applyWallpaperResult, type 1 shows results from addWallpaper and
 * updateWallpaper, and type 2 shows the category list from showWallpaperList. Update messages
 * appear in the update layout and are hidden two seconds later by a posted HideResultRunnable.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.cache.CategoryTree;
import com.evrovan.wallpaper.cache.ImageInfo;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.cache.PageResult;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evrovan.wallpaper.net.BannerInfo;
import com.evrovan.wallpaper.util.ImageOptions;
import com.evrovan.wallpaper.util.StatisticsManager;

import java.util.Random;

public class ThumbnailStateController {
    final ThumbnailList list;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the
     * controller; it runs hideRunnable after an update message.
     */
    Handler handler;
    Runnable hideRunnable;
    private boolean resultVisible;
    /**
     * Shared by every banner picture load, so success and failure both update the banner's
     * background and load flag.
     */
    private ImageLoadingListener imageListener;

    public ThumbnailStateController(ThumbnailList list) {
        this.list = list;
        resultVisible = false;
        handler = new Handler();
        hideRunnable = new HideResultRunnable(this);
        imageListener = new BannerImageListener(this);
    }

    /**
     * Switches the list to adapter type 0, redraws it and picks the footer. With a cached last
     * page of 1, the loading footer is hidden, the load-complete text is shown and event 27 is
     * reported with the cached text. Otherwise the loading footer is shown again.
     */
    private void refreshFooterState(Activity activity) {
        // The type is set only when it differs, but the adapter is notified either way.
        if(list.listView.getMultipleAdapterType() != 0) {
            list.listView.setMultipleAdapterType(0);
        }

        list.listView.getMultipleAdapter().notifyDataSetChanged();
        if(PageCache.getDefault().getLastPage() == 1) {
            list.footer.findViewById(R.id.layout_footer).setVisibility(View.GONE);
            list.footer.findViewById(R.id.tv_load_complete).setVisibility(View.VISIBLE);
            StatisticsManager.getInstance().report(27, new String[]{PageCache.getDefault().getCachedText()});
        } else {
            list.footer.findViewById(R.id.layout_footer).setVisibility(View.VISIBLE);
            list.footer.findViewById(R.id.tv_load_complete).setVisibility(View.GONE);
        }
    }

    /**
     * Makes the same footer choice as refreshFooterState, but for adapter type 1 and keyed on
     * info.total instead of the cached last page.
     */
    private void refreshFooterForWallpaper(PageResult info) {
        if(list.listView.getMultipleAdapterType() != 1) {
            list.listView.setMultipleAdapterType(1);
        }

        list.listView.getMultipleAdapter().notifyDataSetChanged();
        if(info.total == 1) {
            list.footer.findViewById(R.id.layout_footer).setVisibility(View.GONE);
            list.footer.findViewById(R.id.tv_load_complete).setVisibility(View.VISIBLE);
            StatisticsManager.getInstance().report(27, new String[]{PageCache.getDefault().getCachedText()});
        } else {
            list.footer.findViewById(R.id.layout_footer).setVisibility(View.VISIBLE);
            list.footer.findViewById(R.id.tv_load_complete).setVisibility(View.GONE);
        }
    }

    /**
     * The list's empty view is cast to EmptyView: state 1 here, 2 in showErrorState, 3 for an
     * empty category list, and 0 on reset or retry.
     */
    public void showLoadingState() {
        ((EmptyView)list.listView.getEmptyView()).setState(1);
    }

    /**
     * The type stored here is what EmptyRetryListener later passes to retryByType.
     */
    public void setEmptyType(int type) {
        ((EmptyView)list.listView.getEmptyView()).setType(type);
    }

    /**
     * Merges the page into the cache and records its URL before redrawing as adapter type 0.
     * Unlike applyWallpaperInfo, it neither catches errors nor shows an update count.
     */
    public void applyWallpaperResult(ImageInfo info) {
        PageCache.getDefault().mergePage(info);
        PageCache.getDefault().setUrl(info);
        refreshFooterState((Activity)list.getContext());
    }

    /**
     * A null tree, null children or an empty child list leaves the cached data alone and puts the
     * empty view in state 3. Otherwise the children become the cached items, the tree name becomes
     * the cache key, and the list switches to adapter type 2.
     */
    public void showWallpaperList(CategoryTree tree) {
        if(tree != null && tree.getChildren() != null && tree.getChildren().size() != 0) {
            // the found wallpapers go where the grid draws from
            PageCache.getDefault().setItems((java.util.ArrayList) tree.getChildren());
            PageCache.getDefault().setCacheKey(tree.getName());
            if(list.listView.getMultipleAdapterType() != 2) {
                list.listView.setMultipleAdapterType(2);
            }

            list.listView.getMultipleAdapter().notifyDataSetChanged();
        } else {
            ((EmptyView)list.listView.getEmptyView()).setState(3);
        }
    }

    /**
     * Appends a further result page to the cache, then redraws as adapter type 1.
     */
    public void addWallpaper(PageResult info) {
        PageCache.getDefault().appendResult(info);
        refreshFooterForWallpaper(info);
    }

    /**
     * Replaces the cached results and, when result is true, reports how many items were gained.
     * The old count is read before applyResult changes it; for example, 20 cached and info.count
     * 28 shows 8.
     */
    public void updateWallpaper(PageResult info, boolean result) {
        int currentCount = 0;
        if(result) {
            currentCount = PageCache.getDefault().getPageCount();
        }

        PageCache.getDefault().applyResult(info);
        refreshFooterForWallpaper(info);
        if(result) {
            int count = info.count - currentCount;
            // No positive difference: show a random count between 15 and 45 instead
            if(count <= 0) {
                // nextInt(31) yields 0 to 30, so both ends, 15 and 45, can appear.
                count = (new Random()).nextInt(31) + 15;
            }

            showUpdateResult(list.getContext().getString(R.string.update_wp_count, new Object[]{Integer.valueOf(count)}));
        }

    }

    /**
     * Stores picUrl and wpId in the cache through setCategory and setSubtitle. It then loads the
     * banner picture with imageListener and the text picture without one. A missing view skips its
     * own load.
     */
    public void showBanner(BannerInfo info) {
        ImageView bannerView = (ImageView)list.banner.findViewById(R.id.iv_banner);
        ImageView textView = (ImageView)list.header.findViewById(R.id.iv_text);
        String url = info.picUrl;
        String textUrl = info.txtUrl;
        String linkUrl = info.wpId;
        PageCache.getDefault().setCategory(url);
        PageCache.getDefault().setSubtitle(linkUrl);
        if(bannerView != null) {
            list.imageLoader.displayImage(url, bannerView, ImageOptions.bannerOptions, imageListener);
        }

        if(textView != null) {
            list.imageLoader.displayImage(textUrl, textView, ImageOptions.textOptions);
        }
    }

    /**
     * Shows msg in the title bar's update text and schedules hideRunnable 2000 ms later. Earlier
     * posts are not removed, so two calls one second apart hide the layout one second after the
     * second call.
     */
    public void showUpdateResult(String msg) {
        list.updateLayout.setVisibility(View.VISIBLE);
        ((TextView)list.titleBar.findViewById(R.id.update_result)).setText(msg);
        handler.postDelayed(hideRunnable, 2000L);
    }

    /**
     * True hides the banner picture, the status layout and the loading footer, shows the
     * load-complete text, turns pull off and lets the list overscroll; false restores each of
     * these. The SDK check guards setOverScrollMode, which exists from API 9.
     */
    public void setBannerMode(boolean set) {
        if(set) {
            list.banner.setBackgroundColor(Color.WHITE);
            ((ImageView)list.banner.findViewById(R.id.iv_banner)).setVisibility(View.GONE);
            list.header.findViewById(R.id.layout_status).setVisibility(View.GONE);
            list.footer.findViewById(R.id.layout_footer).setVisibility(View.GONE);
            list.footer.findViewById(R.id.tv_load_complete).setVisibility(View.VISIBLE);
            list.listView.setPullEnabled(false);
            if(Build.VERSION.SDK_INT >= 9) {
                list.listView.setOverScrollMode(ListView.OVER_SCROLL_ALWAYS);
            }
        } else {
            ((ImageView)list.banner.findViewById(R.id.iv_banner)).setVisibility(View.VISIBLE);
            list.header.findViewById(R.id.layout_status).setVisibility(View.VISIBLE);
            list.footer.findViewById(R.id.layout_footer).setVisibility(View.VISIBLE);
            list.footer.findViewById(R.id.tv_load_complete).setVisibility(View.GONE);
            list.listView.setPullEnabled(true);
            if(Build.VERSION.SDK_INT >= 9) {
                list.listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            }
        }
    }

    /**
     * A null info changes nothing and returns true. Errors while caching or refreshing are caught
     * and return false, and the update message then stays hidden. For example, 12 total pages
     * before and info.count 15 shows 3.
     */
    public boolean applyWallpaperInfo(ImageInfo info, boolean result) {
        boolean applySuccess = true;
        if(info == null) {
            return applySuccess;
        } else {
            int currentCount = 0;
            if(result) {
                // The previous total is read before applyPage overwrites it.
                currentCount = PageCache.getDefault().getTotalPages();
            }

            try {
                PageCache.getDefault().setCachedText(info.cateId);
                PageCache.getDefault().setUrl(info);
                PageCache.getDefault().applyPage(info);
                refreshFooterState((Activity)list.getContext());
                applySuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                applySuccess = false;
            }

            // The count message is shown only after a successful apply, and errors while showing
            // it are caught without changing the return value.
            if(applySuccess && result) {
                try {
                    int count = info.count - currentCount;
                    // No positive difference: show a random count between 15 and 45 instead
                    if(count <= 0) {
                        count = (new Random()).nextInt(31) + 15;
                    }

                    showUpdateResult(list.getContext().getString(R.string.update_wp_count, new Object[]{Integer.valueOf(count)}));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return applySuccess;
        }

    }

    public void showErrorState() {
        ((EmptyView)list.listView.getEmptyView()).setState(2);
    }

    /**
     * Null or empty titles are ignored, so the title bar keeps its last text.
     */
    public void setTitle(String title) {
        if(!TextUtils.isEmpty(title)) {
            ((TextView)list.titleBar.findViewById(R.id.tv_title)).setText(title);
        }

    }

    /**
     * Loads the banner and text pictures from the first cached entry's name and summary. With load
     * false, both views are first set to a transparent picture and the default text drawable, so
     * the previous pictures are cleared before the new loads start.
     */
    public void loadBanner(boolean load) {
        String imageUrl = PageCache.getDefault().getFirstName();
        String textUrl = PageCache.getDefault().getFirstSummary();
        ImageView bannerView = (ImageView)list.banner.findViewById(R.id.iv_banner);
        ImageView textView = (ImageView)list.header.findViewById(R.id.iv_text);
        if(!load) {
            ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
            bannerView.setImageDrawable(color);
            textView.setImageResource(R.drawable.btq_banner_default_text);
        }

        if(imageUrl != null && bannerView != null) {
            imageUrl = "" + imageUrl;
            list.imageLoader.displayImage(imageUrl, bannerView, ImageOptions.bannerDefaultOptions, imageListener);
        }

        if(textUrl != null && textView != null) {
            textUrl = "" + textUrl;
            list.imageLoader.displayImage(textUrl, textView, ImageOptions.textDefaultOptions);
        }

    }

    /**
     * Clears the cached list and all other cached state, returns the empty view to state 0, and
     * notifies the adapter so the emptied data is redrawn.
     */
    public void resetList() {
        PageCache cache = PageCache.getDefault();
        cache.resetList();
        cache.resetAll();
        ((EmptyView)list.listView.getEmptyView()).setState(0);
        list.listView.getMultipleAdapter().notifyDataSetChanged();
    }

    /**
     * Shows the default banner layer and default text, and clears the banner picture to
     * transparent so the background layer shows through.
     */
    public void showDefaultBanner() {
        ((ImageView)list.header.findViewById(R.id.iv_text)).setImageResource(R.drawable.btq_banner_default_text);
        list.banner.setBackgroundResource(R.drawable.banner_default_layer);
        ImageView bannerView = (ImageView)list.banner.findViewById(R.id.iv_banner);
        if(bannerView != null) {
            ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
            bannerView.setImageDrawable(color);
        }

    }

    /**
     * Works like showDefaultBanner, but with a plain white background instead of the default
     * layer.
     */
    public void showColorBanner() {
        ((ImageView)list.header.findViewById(R.id.iv_text)).setImageResource(R.drawable.btq_banner_default_text);
        list.banner.setBackgroundColor(Color.WHITE);
        ImageView bannerView = (ImageView)list.banner.findViewById(R.id.iv_banner);
        if(bannerView != null) {
            ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
            bannerView.setImageDrawable(color);
        }

    }

    /**
     * Selecting position 0 jumps the list to its first row without animation.
     */
    public void scrollToTop() {
        list.listView.setSelection(0);
    }

    /**
     * Runs only while resultVisible is true. It moves the title bar vertically from minus its
     * width back to 0 over 350 ms and keeps the end position. It then clears the flag, so repeated
     * calls do nothing.
     */
    public void hideResultBanner() {
        if(resultVisible) {
            TranslateAnimation hidden = new TranslateAnimation(0.0F, 0.0F, (float)(-list.titleBar.getWidth()), 0.0F);
            hidden.setDuration(350L);
            hidden.setFillAfter(true);
            list.titleBar.startAnimation(hidden);
            resultVisible = false;
        }

    }
}
