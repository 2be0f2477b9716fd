/*
 * Page listener for the preview pager that keeps the activity's current index in step with the
 * pager. Selecting a page stores the index and passes it to the pager and to ImageLoader. On the
 * second-to-last page it may start loading more images. It also binds share data or shows the
 * guide for the new page. The scroll callbacks use the last scroll state to spot a drag that moves
 * nothing, which marks an edge. They then show a first- or last-wallpaper toast at most once per
 * two seconds.
 */
package com.evrovan.wallpaper;

import android.os.Build;
import android.support.v4.view.ViewPager;

import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.image.ImageLoader;
import com.evrovan.wallpaper.util.CommonUtils;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final ImagePreviewActivity activity;

    /**
     * Stores the latest state from onPageScrollStateChanged, not a page position; 1 is the
     * dragging state.
     */
    private int currentPosition;

    /**
     * Minimum gap in milliseconds between edge toasts, fixed at 2000.
     */
    private final long interval;

    /**
     * Time of the last edge toast. Starting at 0 lets the first toast show at once.
     */
    private long lastToastTime = 0;

    PageChangeListener(ImagePreviewActivity activity) {
        this.activity = activity;
        this.interval = 2000;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        activity.viewPager.setCurSel(activity.currentIndex);
        ImageLoader.getInstance().setRequestId(activity.currentIndex);
        final int options = ImageLoader.getInstance().getOptions();
        // Loader options 2 never prefetch, and no option loads anything while shouldRefresh is
        // set.
        if (options != 2) {
            if (!activity.shouldRefresh) {
                // Prefetch starts on the second-to-last page: with 20 images that is index 18.
                // Options 0, 1 and 3 each take a different loading path; any other value loads
                // nothing.
                if (activity.currentIndex == activity.imageCount - 2) {
                    if (options == 0) {
                        PageCache.getDefault().loadCurrentPage(activity.handler);
                    } else if (options == 1) {
                        PageCache.getDefault().loadPreviousPage(activity.handler);
                    } else if (options == 3) {
                        activity.lifecycleHelper.submitCurrentItem();
                    }
                }
            }
        }

        ImageViewGroup group = (ImageViewGroup) activity.viewPager
                .findViewWithTag(activity.currentIndex);
        if (group != null) {
            // Below API 14, reaching either end page resets the adapter's groups. From 14 up, the
            // page's share data and guide are refreshed instead.
            if (Build.VERSION.SDK_INT < 14) {
                if (activity.currentIndex == 0
                        || activity.currentIndex == activity.imageCount - 1) {
                    activity.pagerAdapter.resetGroupsForPosition();
                }
            } else {
                final DatuImageView imageView = group.getIv();
                // Share data is bound only when the group's image view already reports the
                // selected position.
                if (imageView.getPosition() == activity.currentIndex) {
                    activity.operateHelper.bindShareData(group.getTemplate());
                }
                // This is the same status 2 check that ImageAnimationListener makes before calling
                // showGuideIfNeeded.
                if (imageView.getStatus() == 2) {
                    if (activity.operateHelper.isExpanded()) {
                        activity.operateHelper.showGuideIfNeeded();
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                  int positionOffsetPixels) {
        // scroll state 1: the user is dragging without the page moving
        if (currentPosition == 1 && positionOffset == 0
                && positionOffsetPixels == 0) {
            // A zero offset while dragging means the page does not move, which happens at an edge.
            // With a single image, isSwipingLeft decides which edge toast applies.
            if (activity.imageCount == 1) {
                if (activity.viewPager.isSwipingLeft()) {
                    // Worked example of the throttle: after a toast at t=10000 ms, another can
                    // show only once t passes 12000.
                    if (System.currentTimeMillis() - lastToastTime > interval) {
                        CommonUtils.showToast(activity, activity.getString(StringResources.last_wp));
                        lastToastTime = System.currentTimeMillis();
                    }
                } else {
                    // For a single image, a drag that is not leftward is the first-wallpaper edge.
                    // Loader options 1 picks the boutique wording.
                    if (System.currentTimeMillis() - lastToastTime > interval) {
                        if (ImageLoader.getInstance().getOptions() == 1) {
                            CommonUtils.showToast(activity,
                                    activity.getString(StringResources.first_wp_boutique));
                        } else {
                            CommonUtils.showToast(activity,
                                    activity.getString(StringResources.first_wp));
                        }
                        lastToastTime = System.currentTimeMillis();
                    }
                }
            } else {
                if (position == 0) {
                    if (System.currentTimeMillis() - lastToastTime > interval) {
                        if (ImageLoader.getInstance().getOptions() == 1) {
                            CommonUtils.showToast(activity,
                                    activity.getString(StringResources.first_wp_boutique));
                        } else {
                            CommonUtils.showToast(activity,
                                    activity.getString(StringResources.first_wp));
                        }
                        lastToastTime = System.currentTimeMillis();
                    }
                } else if (position == activity.imageCount - 1) {
                    // At the last page the toast shows only when shouldRefresh is set, the same
                    // flag that stops prefetching in onPageSelected.
                    if (activity.shouldRefresh) {
                        if (System.currentTimeMillis() - lastToastTime > interval) {
                            CommonUtils.showToast(activity,
                                    activity.getString(StringResources.last_wp));
                            lastToastTime = System.currentTimeMillis();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
        currentPosition = position;
    }
}
