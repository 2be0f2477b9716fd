/*
 * Feeds a ListView of search and category rows, all built from one layout. That layout has three
 * parts: a single-image header, a two-cell tab row and an expand toggle, shown or hidden by each
 * CachePage's height value. setData must run first; it fixes expandPosition at the toggle row.
 * Tapping the toggle makes expand() or collapse() animate the visible rows, animation listeners
 * then edit the items list, and getView later plays a slide-in for flagged positions. The
 * selection is one string, selectedValue: updateSelection refreshes marks on visible rows, and
 * getView marks the rest as they scroll in.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.DrawableResources;
import com.evrovan.wallpaper.IdRes;
import com.evrovan.wallpaper.LayoutRes;
import com.evrovan.wallpaper.cache.CacheBundle;
import com.evrovan.wallpaper.cache.CachePage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evrovan.wallpaper.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The height field of each CachePage selects the row kind. Kinds 0, 2, 4 and 6 show the header
 * image, 1 shows the two-cell tab row and 5 the toggle. Kind 3 leaves a recycled view's parts as
 * they were.
 */
public class SearchAndCateAdapter extends BaseAdapter {

    private Activity context;

    /**
     * Read by collapse, expand and updateSelection through its children, so setListView must run
     * before any of them.
     */
    ListView listView;

    /**
     * The same list object passed in setData, so removals by collapse also change the caller's
     * data.first.
     */
    ArrayList items;
    SearchSelectionListener listener;
    /**
     * Its size sets how many rows the expandable block holds.
     */
    ArrayList headerItems;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions defaultOptions;
    private DisplayImageOptions loadingOptions;


    private DisplayImageOptions categoryOptions;
    private DisplayImageOptions blankOptions;
    /**
     * Per-position one-shot flag. When it is true, getView loads the header image with
     * loadingOptions for that bind and then resets the flag to false.
     */
    HashMap fadeInFlags = new HashMap();

    /**
     * Per-position one-shot flag set by CollapseAnimationListener. getView plays a slide from
     * slideOffset pixels below and clears the flag.
     */
    HashMap slideInFlags = new HashMap();

    /**
     * Shared by ItemClickListener and SubItemClickListener, so a tap on any header or tab cell
     * blocks taps on all of them for one second.
     */
    long lastClickTime = 0;
    /**
     * Index of the first height-5 row, or the item count when there is none; -1 until setData
     * runs.
     */
    int expandPosition = -1;
    /**
     * Read by getView to pick the toggle icon, and flipped by ExpandClickListener after each
     * expand or collapse call.
     */
    boolean expanded = false;
    /**
     * In getView, compared with ids for kind-2 rows, names for kinds 0, 4 and 6, and urls for tab
     * cells.
     */
    private String selectedValue = "100";
    /**
     * Start offset in pixels of each slide-in, set when a collapse ends.
     */
    int slideOffset = 0;
    /**
     * Top in pixels of the toggle row at the last collapse. It keeps its earlier value if no
     * toggle row was on screen.
     */
    int collapseTop = 0;


    /**
     * Maps an ImageView's hashCode to the URL last shown in it. getView skips displayImage when
     * the stored URL matches, and deletes the entry when it blanks that view.
     */
    HashMap loadedUrls = new HashMap();


    private ImageLoadingListener loadCallback = new ThumbnailLoadRecorder(this);


    /**
     * All option sets decode to RGB_565 (2 bytes per pixel, no alpha) and cache in memory and on
     * disk. They differ in placeholder only. blankOptions uses 0 for every placeholder.
     */
    public SearchAndCateAdapter(Activity c) {
        context = c;
        defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                DrawableResources.editor_recommend_net_err).showImageForEmptyUri(
                DrawableResources.editor_recommend_net_err).showImageOnFail(DrawableResources.editor_recommend_net_err).cacheInMemory().cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Same settings as defaultOptions; used only for a header image whose fadeInFlags entry is
        // true.
        loadingOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                DrawableResources.editor_recommend_net_err).showImageForEmptyUri(
                DrawableResources.editor_recommend_net_err).showImageOnFail(DrawableResources.editor_recommend_net_err).cacheInMemory().cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Used for the two tab-cell images, with a category placeholder.
        categoryOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                DrawableResources.cate_default).showImageForEmptyUri(
                DrawableResources.cate_default).showImageOnFail(DrawableResources.cate_default).cacheInMemory().cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        blankOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                0).showImageForEmptyUri(0)
                .showImageOnFail(0).cacheInMemory().cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Scales the block's visible rows to nothing over 400 ms, and a listener on one of them
     * removes the block afterwards. If none of the block is on screen, it removes the block at
     * once.
     */
    void collapse() {
        DebugLog.logError("TAG","SearchAndCateAdapter_collapse");
        int count = listView.getChildCount();
        // Index of the first child showing the expand/collapse row, or the child count if none
        int position;
        for (position = 0; position < count; position++) {
            // Every child was built by getView, so each tag is a SearchLayoutHolder.
            if (((SearchLayoutHolder) listView.getChildAt(position).getTag()).contentLayout.getVisibility() == View.VISIBLE) {
                collapseTop = listView.getChildAt(position).getTop();
                break;
            }
        }


        int first = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getChildCount();


        boolean isVisible = false;
        for (int i = 0; i < lastVisiblePosition; i++) {
            // Child i shows adapter position first + i. The block spans expandPosition up to, but
            // not including, expandPosition + headerItems.size().
            if (i + first >= expandPosition && i + first < expandPosition + headerItems.size()) {
                isVisible = true;
                View v = listView.getChildAt(i);
                ScaleAnimation animation = new ScaleAnimation(1, 0f, 1,
                        0, Animation.RELATIVE_TO_SELF, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(400);
                // Only the child just above the toggle row gets the listener, so the removal runs
                // once; with the toggle as child 5, child 4 carries it. With no toggle row
                // visible, position equals the child count and the last child gets it.
                if (i + 1 == position) {
                    animation.setAnimationListener(new CollapseAnimationListener(SearchAndCateAdapter.this));
                }
                v.startAnimation(animation);
            }
        }

        // Nothing of the block is on screen, so it is removed with no animation and the list
        // scrolls to just past its old start.
        if (!isVisible) {
            int size = headerItems.size();
            for (int i = 0; i < size; i++) {
                items.remove(expandPosition);
            }
            notifyDataSetChanged();
            listView.setSelection(expandPosition + 1);
        }
    }

    /**
     * Returns the name of the first row, in list order, whose id equals key, checking a tab row's
     * left cell before its right. Only kinds 1 and 2 are searched. Returns an empty string when
     * nothing matches or no data is set.
     */
    public String getTitleByKey(String key) {
        if (items == null) {
            return "";
        }

        for (int i = 0; i < items.size(); i++) {
            CachePage item = (CachePage) items.get(i);
            if (item.height == 1) {
                if (item.id.equals(key)) {
                    return item.name;
                } else if (item.next != null) {
                    if (item.next.id.equals(key)) {
                        return item.next.name;
                    }
                }
            } else if (item.height == 2) {
                if (item.id.equals(key)) {
                    return item.name;
                }
            }
        }
        return "";
    }

    /**
     * Pushes each visible tab row and the toggle row down by three row heights over 400 ms, e.g. 3
     * × 170 = 510 pixels; header rows are not moved. Only the toggle row's animation carries an
     * AppendAnimationListener.
     */
    void expand() {
        int height = getExpandHeight();
        for (int i = listView.getChildCount() - 1; i >= 0; i--) {
            View v = listView.getChildAt(i);
            SearchLayoutHolder holder = (SearchLayoutHolder) v.getTag();
            if (holder.tabLayout.getVisibility() == View.VISIBLE || holder.contentLayout.getVisibility() == View.VISIBLE) {
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height * 3);
                animation.setDuration(400);
                if (holder.contentLayout.getVisibility() == View.VISIBLE) {
                    animation.setAnimationListener(new AppendAnimationListener(SearchAndCateAdapter.this));
                }
                v.startAnimation(animation);
            }
        }


    }

    /**
     * Row height in pixels, read afresh on every call and used for header images, tab rows and the
     * expand and collapse slides.
     */
    int getExpandHeight() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Holds the screen height in pixels, which the branches below test.
        int density = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        // Row height picked from the screen height, otherwise derived from the width
        if (density == 480) {
            return 135;
        } else if (density == 800 || density == 854) {
            return 170;
        } else if (density == 960) {
            return 200;
        } else if (density == 1280) {
            return 270;
        } else if (density == 1920) {
            return 400;
        } else {
            // Integer math: a 1080-pixel-wide screen of unlisted height gives 1080 × 5 / 12 = 450.
            return screenWidth * 5 / 12;
        }
    }

    public void setListView(ListView list) {
        listView = list;
    }

    /**
     * Takes the bundle's first list as the rows and its second as the expandable block, then scans
     * for the first height-5 row. Kinds [2, 1, 1, 5, 0] give expandPosition 3, and a list with no
     * 5 gives its size. data.first must be non-null because its size is read.
     */
    public void setData(CacheBundle data) {
        items = data.first;
        headerItems = data.second;
        int index = 0;
        int count = items.size();
        for (; index < count; index++) {
            CachePage item = (CachePage) items.get(index);
            if (item.height == 5) {
                break;
            }
        }
        expandPosition = index;
    }

    public void setListener(SearchSelectionListener l) {
        listener = l;
    }


    /**
     * Stores value as the selection, re-marks only the rows now on screen, and returns whether any
     * of them matched; off-screen rows pick up the mark in getView. Tab rows and kind-2 rows
     * compare ids, or urls when forRow2 is true. Kinds 0 and 6 compare names, and kinds 3 and 4
     * are left untouched.
     */
    public boolean updateSelection(int type, String value, boolean forRow2) {
        selectedValue = value;
        boolean isSelected = false;
        int fv = listView.getFirstVisiblePosition();
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            // Assumes child i shows adapter position fv + i.
            CachePage item = (CachePage) getItem(fv + i);
            View view = listView.getChildAt(i);
            SearchLayoutHolder holder = (SearchLayoutHolder) view.getTag();
            switch (item.height) {
                case 1:
                    String id1 = item.id;
                    if (forRow2) {
                        id1 = item.url;
                    }
                    if (selectedValue.equals(id1)) {
                        holder.tabLayout.findViewById(IdRes.layout_left).findViewById(IdRes.rl1_iv_seled0).setVisibility(View.VISIBLE);
                        isSelected = true;
                    } else {
                        holder.tabLayout.findViewById(IdRes.layout_left).findViewById(IdRes.rl1_iv_seled0).setVisibility(View.INVISIBLE);
                    }
                    // The right cell is checked only when the row has a second item.
                    if (item.next != null) {
                        String id2 = item.next.id;
                        if (forRow2) {
                            id2 = item.next.url;
                        }
                        if (selectedValue.equals(id2)) {
                            holder.tabLayout.findViewById(IdRes.layout_right).findViewById(IdRes.rl1_iv_seled1).setVisibility(View.VISIBLE);
                            isSelected = true;
                        } else {
                            holder.tabLayout.findViewById(IdRes.layout_right).findViewById(IdRes.rl1_iv_seled1).setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 2:
                    String id = item.id;
                    if (forRow2) {
                        id = item.url;
                    }
                    if (selectedValue.equals(id)) {
                        holder.headerLayout.findViewById(IdRes.rl0_iv_seled).setVisibility(View.VISIBLE);
                        isSelected = true;
                    } else {
                        holder.headerLayout.findViewById(IdRes.rl0_iv_seled).setVisibility(View.INVISIBLE);
                    }

                    break;
                case 6:
                case 0:
                    if (selectedValue.equals(item.name)) {
                        holder.headerLayout.findViewById(IdRes.rl0_iv_seled).setVisibility(View.VISIBLE);
                        isSelected = true;
                    } else {
                        holder.headerLayout.findViewById(IdRes.rl0_iv_seled).setVisibility(View.INVISIBLE);
                    }
                    break;
                case 3:
                case 4:
                    break;
            }
        }

        return isSelected;
    }

    /**
     * Same search as getTitleByKey, except that tab cells are matched by url; kind-2 rows are
     * still matched by id.
     */
    public String getTitleByAltKey(String key) {
        if (items == null) {
            return "";
        }

        for (int i = 0; i < items.size(); i++) {
            CachePage item = (CachePage) items.get(i);
            if (item.height == 1) {
                if (item.url.equals(key)) {
                    return item.name;
                } else if (item.next != null) {
                    if (item.next.url.equals(key)) {
                        return item.next.name;
                    }
                }
            } else if (item.height == 2) {
                if (item.id.equals(key)) {
                    return item.name;
                }
            }
        }
        return "";
    }

    @Override
    public int getCount() {
        // Zero rows until setData runs.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Reuses a recycled view when one is given, otherwise inflates one and sizes it once. It then
     * rewires click listeners and shows the part for the row kind, blanking images in hidden
     * parts. Next it binds text, images and the selection mark, and last it plays any pending
     * slide-in.
     */
    @Override
    public View getView(final int position, View itemView, ViewGroup viewGroup) {
        DebugLog.logError("TAG","SearchAndCateAdapter_getView_position:"+position);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        final CachePage item = (CachePage) getItem(position);
        SearchLayoutHolder holder = null;

        if (itemView != null) {
            holder = (SearchLayoutHolder) itemView.getTag();
        } else {
            // Sizes are applied only here, on inflation.
            itemView = context.getLayoutInflater().inflate(LayoutRes.item_search_and_cate, null);
            holder = new SearchLayoutHolder();
            int expandHeight = getExpandHeight();
            holder.headerLayout = (RelativeLayout) itemView.findViewById(IdRes.rl0);
            holder.tabLayout = (LinearLayout) itemView.findViewById(IdRes.rl1);
            holder.contentLayout = (RelativeLayout) itemView.findViewById(IdRes.layout_more);

            itemView.setTag(holder);

            ImageView imageView = (ImageView) holder.headerLayout.findViewById(IdRes.rl0_iv);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = expandHeight;


            layoutParams = (RelativeLayout.LayoutParams) holder.tabLayout.getLayoutParams();
            // The tab row is indented a fifth of the screen width, which is 216 pixels on a
            // 1080-wide screen.
            layoutParams.leftMargin = screenWidth / 5;
            layoutParams.height = expandHeight;

        }
        // New listeners are made on each bind. They read the row from the view tag, so a recycled
        // view acts on its current row.
        holder.headerLayout.setOnClickListener(new ItemClickListener(SearchAndCateAdapter.this));
        SubItemClickListener subClickListener = new SubItemClickListener(SearchAndCateAdapter.this);
        LinearLayout leftLayout = ((LinearLayout) holder.tabLayout.findViewById(IdRes.layout_left));
        LinearLayout rightLayout = ((LinearLayout) holder.tabLayout.findViewById(IdRes.layout_right));
        leftLayout.setOnClickListener(subClickListener);
        rightLayout.setOnClickListener(subClickListener);
        holder.contentLayout.setOnClickListener(new ExpandClickListener(SearchAndCateAdapter.this));
        switch (item.height) {
            case 0:
            case 4:
            case 6:
            case 2:
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.tabLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);
                // Tags hold the adapter position on the part that should respond and -1 on the
                // others, which the click listeners ignore.
                holder.headerLayout.setTag(position);

                holder.tabLayout.findViewById(IdRes.layout_left).setTag(-1);
                holder.tabLayout.findViewById(IdRes.layout_right).setTag(-1);

                ImageView view = (ImageView) holder.tabLayout.findViewById(IdRes.rl1_iv0);
                // Images in hidden parts are cleared and their loadedUrls entries dropped, so the
                // next time this view shows that part, its image is loaded again.
                view.setImageBitmap(null);
                loadedUrls.remove(view.hashCode());

                view = (ImageView) holder.tabLayout.findViewById(IdRes.rl1_iv1);
                view.setImageBitmap(null);
                loadedUrls.remove(view.hashCode());

                view = (ImageView) holder.contentLayout.findViewById(IdRes.iv_more);
                view.setImageBitmap(null);
                loadedUrls.remove(view.hashCode());
                break;
            case 1:
                holder.headerLayout.setVisibility(View.GONE);
                holder.tabLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);

                holder.headerLayout.setTag(-1);

                holder.tabLayout.findViewById(IdRes.layout_left).setTag(position);
                holder.tabLayout.findViewById(IdRes.layout_right).setTag(position);
                // Disabling the right cell when there is no second item keeps it from taking taps.
                if (item.next != null) {
                    holder.tabLayout.findViewById(IdRes.layout_right).setEnabled(true);
                } else {
                    holder.tabLayout.findViewById(IdRes.layout_right).setEnabled(false);
                }

                view = (ImageView) holder.headerLayout.findViewById(IdRes.rl0_iv);
                view.setImageBitmap(null);
                loadedUrls.remove(view.hashCode());

                view = (ImageView) holder.contentLayout.findViewById(IdRes.iv_more);
                view.setImageBitmap(null);
                loadedUrls.remove(view.hashCode());
                break;
            case 5:
                holder.headerLayout.setVisibility(View.GONE);
                holder.tabLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);

                holder.headerLayout.setTag(-1);
                holder.tabLayout.findViewById(IdRes.layout_left).setTag(-1);
                holder.tabLayout.findViewById(IdRes.layout_right).setTag(-1);

                view = (ImageView) holder.headerLayout.findViewById(IdRes.rl0_iv);
                view.setImageBitmap(null);
                loadedUrls.remove(view.hashCode());

                view = (ImageView) holder.tabLayout.findViewById(IdRes.rl1_iv0);
                view.setImageBitmap(null);
                loadedUrls.remove(view.hashCode());

                view = (ImageView) holder.tabLayout.findViewById(IdRes.rl1_iv1);
                view.setImageBitmap(null);
                loadedUrls.remove(view.hashCode());
                break;
            // Kind 3 changes no visibility or tag, so the view keeps whatever the previous row
            // left.
            case 3:
                break;
        }

        TextView textView;

        switch (item.height) {
            case 2:
                // A nonzero width clears the caption and leaves only the image.
                if (item.width == 0) {
                    textView = (TextView) holder.headerLayout.findViewById(IdRes.rl0_tv);
                    textView.setText(item.name);
                } else {
                    textView = (TextView) holder.headerLayout.findViewById(IdRes.rl0_tv);
                    textView.setText("");
                }
                ImageView imageView = (ImageView) holder.headerLayout.findViewById(IdRes.rl0_iv);
                // The header image URL is item.title; the load is skipped when this ImageView
                // already holds that URL.
                if (loadedUrls.get(imageView.hashCode()) == null || !((String) loadedUrls.get(imageView.hashCode())).equals(item.title)) {
                    imageLoader.displayImage(item.title, imageView, defaultOptions, loadCallback);
                }

                if (selectedValue.equals(item.id)) {
                    holder.headerLayout.findViewById(IdRes.rl0_iv_seled).setVisibility(View.VISIBLE);
                } else {
                    holder.headerLayout.findViewById(IdRes.rl0_iv_seled).setVisibility(View.INVISIBLE);
                }

                break;
            case 6:
            case 4:
            case 0:
                if (item.width == 0) {
                    textView = (TextView) holder.headerLayout.findViewById(IdRes.rl0_tv);
                    textView.setText(item.name);
                } else {
                    textView = (TextView) holder.headerLayout.findViewById(IdRes.rl0_tv);
                    textView.setText("");
                }

                imageView = (ImageView) holder.headerLayout.findViewById(IdRes.rl0_iv);
                // A true flag uses loadingOptions for this one bind and is then cleared. The load
                // itself is still skipped if the URL is already shown.
                if (fadeInFlags.get(position) != null && (boolean) (Boolean) fadeInFlags.get(position)) {
                    if (loadedUrls.get(imageView.hashCode()) == null || !((String) loadedUrls.get(imageView.hashCode())).equals(item.title)) {
                        imageLoader.displayImage(item.title, imageView, loadingOptions, loadCallback);
                    }
                    fadeInFlags.put(position, false);
                } else {
                    if (loadedUrls.get(imageView.hashCode()) == null || !((String) loadedUrls.get(imageView.hashCode())).equals(item.title)) {
                        imageLoader.displayImage(item.title, imageView, defaultOptions, loadCallback);
                    }
                }
                if (selectedValue.equals(item.name)) {
                    holder.headerLayout.findViewById(IdRes.rl0_iv_seled).setVisibility(View.VISIBLE);
                } else {
                    holder.headerLayout.findViewById(IdRes.rl0_iv_seled).setVisibility(View.INVISIBLE);
                }

                break;
            case 1:
                textView = (TextView) holder.tabLayout.findViewById(IdRes.rl1_tv0);
                textView.setText(item.name);
                imageView = (ImageView) holder.tabLayout.findViewById(IdRes.rl1_iv0);
                // Tab cells load item.title with the category placeholder, and the left mark
                // compares selectedValue with item.url.
                if (loadedUrls.get(imageView.hashCode()) == null || !((String) loadedUrls.get(imageView.hashCode())).equals(item.title.toString())) {
                    imageLoader.displayImage(item.title.toString(), imageView, categoryOptions, loadCallback);
                }

                if (selectedValue.equals(item.url)) {
                    holder.tabLayout.findViewById(IdRes.layout_left).findViewById(IdRes.rl1_iv_seled0).setVisibility(View.VISIBLE);
                } else {
                    holder.tabLayout.findViewById(IdRes.layout_left).findViewById(IdRes.rl1_iv_seled0).setVisibility(View.INVISIBLE);
                }

                if (item.next != null) {
                    textView = (TextView) holder.tabLayout.findViewById(IdRes.rl1_tv1);
                    textView.setText(item.next.name);
                    imageView = (ImageView) holder.tabLayout.findViewById(IdRes.rl1_iv1);
                    if (loadedUrls.get(imageView.hashCode()) == null || !((String) loadedUrls.get(imageView.hashCode())).equals(item.next.title.toString())) {
                        imageLoader.displayImage(item.next.title.toString(), imageView, categoryOptions, loadCallback);
                    }
                    if (selectedValue.equals(item.next.url)) {
                        holder.tabLayout.findViewById(IdRes.layout_right).findViewById(IdRes.rl1_iv_seled1).setVisibility(View.VISIBLE);
                    } else {
                        holder.tabLayout.findViewById(IdRes.layout_right).findViewById(IdRes.rl1_iv_seled1).setVisibility(View.INVISIBLE);
                    }
                } else {
                    // With no second item, the right cell's caption is cleared and its image gets
                    // blankOptions, which set no placeholder.
                    textView = (TextView) holder.tabLayout.findViewById(IdRes.rl1_tv1);
                    textView.setText("");
                    imageView = (ImageView) holder.tabLayout.findViewById(IdRes.rl1_iv1);
                    imageLoader.displayImage("", imageView, blankOptions);
                }
                break;
            case 3:
                break;
            case 5:
                ImageView iv = (ImageView) holder.contentLayout.findViewById(IdRes.iv_more);
                // expanded is read at bind time, so the icon follows the state flipped by
                // ExpandClickListener.
                if (expanded) {
                    iv.setImageResource(DrawableResources.collapse);
                } else {
                    iv.setImageResource(DrawableResources.expand);
                }
                break;
        }

        // The flag is cleared before animating, so the slide plays only on the first bind of that
        // position after a collapse. A slideOffset of 510 starts the row 510 pixels lower.
        if (slideInFlags.get(position) != null && (boolean) (Boolean) slideInFlags.get(position)) {
            slideInFlags.put(position, false);
            TranslateAnimation animation = new TranslateAnimation(0, 0, slideOffset, 0);
            animation.setDuration(400);
            itemView.startAnimation(animation);
        }
        return itemView;
    }

}
