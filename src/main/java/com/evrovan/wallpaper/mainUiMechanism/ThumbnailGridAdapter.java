/*
 * Shows the page cache's pending wallpaper list in a two-column ListView, where each row holds two
 * square thumbnails loaded through the shared image loader. updateCount stores the row count taken
 * from the pending list, so it must run before the list refreshes. getView then maps row positions
 * to item indices and fills cells past the end with a blank placeholder. Thumbnail clicks go to
 * ThumbnailPreviewClickListener, which reads activity, search, lastClickTime and scrollBackCheck
 * from this adapter. loadFinished only records loading progress for callers.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.DrawableResources;
import com.evrovan.wallpaper.IdRes;
import com.evrovan.wallpaper.LayoutRes;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.cache.WallpaperItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.wallpaper.util.CommonUtils;

import java.util.ArrayList;

public class ThumbnailGridAdapter extends BaseAdapter
{
    /**
     * Shared default page cache; its pending list supplies every row.
     */
    private PageCache cache;
    private int count = 0;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Both option sets use RGB_565, which takes two bytes per pixel instead of ARGB_8888's four.
     */
    DisplayImageOptions thumbnailOptions;
    private DisplayImageOptions placeholderOptions;
    Activity activity;
    /**
     * Time of the last accepted preview click, read and written by ThumbnailPreviewClickListener;
     * it starts at 0, so the first click passes.
     */
    long lastClickTime;
    /**
     * Prefix joined to each item url to build the image path.
     */
    private String keyword;
    /**
     * Set by setKeyword or setSearch; it gives the first row extra top padding and is passed on to
     * the preview.
     */
    boolean search = false;
    private int screenWidth;
    private int screenHeight;
    /**
     * getView's switch assigns an image view only for columns 0 and 1.
     */
    private final int columnCount = 2;
    ScrollBackCheck scrollBackCheck;
    // false from resetLoadState until the awaited page is taken (setLoadFinished(true))
    private boolean loadFinished = true;
    
    public ThumbnailGridAdapter(Activity activity)
    {
        this.lastClickTime = 0;
        this.activity = activity;
        cache = PageCache.getDefault();
        // Real cells show the default drawable while loading, for an empty URI and on failure; the
        // placeholder options pass 0 in those slots for empty cells.
        thumbnailOptions = new DisplayImageOptions.Builder()
                .showStubImage(DrawableResources.thumbnail_default)
                .showImageForEmptyUri(DrawableResources.thumbnail_default)
                .showImageOnFail(DrawableResources.thumbnail_default).cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        placeholderOptions = new DisplayImageOptions.Builder().showStubImage(0)
                .showImageForEmptyUri(0).showImageOnFail(0).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
        // Screen size is read once here; row measurement uses the width.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
    
    public void setScrollBackCheck(ScrollBackCheck check){
        scrollBackCheck = check;
    }
    
    /**
     * Only rows bound after this call use the new keyword and search flag.
     */
    public void setKeyword(String keyword, boolean search)
    {
        this.keyword = keyword;
        this.search = search;
    }
    
    public void setSearch(boolean search)
    {
        this.search = search;
    }
    
    public boolean isSearch()
    {
        return search;
    }
    
    public boolean isLoadingMore()
    {
        return !loadFinished;
    }
    
    public void setLoadFinished(boolean finished)
    {
        loadFinished = finished;
    }
    
    public void resetLoadState()
    {
        loadFinished = false;
    }
    
    /**
     * The row count is the item count divided by two, rounded up: 5 items give 2 full rows plus 1
     * for the leftover, so 3. A null pending list gives 0 rows.
     */
    public void updateCount()
    {
        ArrayList<WallpaperItem> pending = cache.getPending();
        
        if (pending == null)
        {
            count = 0;
        }
        else
        {
            count = pending.size() / columnCount;
            
            if (pending.size() % columnCount > 0)
            {
                count++;
            }
        }
    }
    
    /**
     * Returns the value stored by updateCount, not the live cache size, so items added since the
     * last updateCount stay hidden.
     */
    @Override
    public int getCount()
    {
        return count;
    }
    
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ThumbnailHolder holder = null;
        // A recycled row already carries its holder in its tag, so only the binding below runs for
        // it.
        if (convertView != null)
        {
            holder = (ThumbnailHolder) convertView.getTag();
        }
        else
        {
            View view = null;
            // Devices whose model and release strings match this exact pair get an alternate row
            // layout and different background sizing.
            boolean isSpecial = (Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE
                    .equals("4.0.4"));
            
            if (isSpecial)
            {
                view = activity
                        .getLayoutInflater()
                        .inflate(
                                LayoutRes.item_listview_image_for_s3_4_0_4,
                                parent, false);
            }
            else
            {
                view = activity.getLayoutInflater().inflate(
                        LayoutRes.item_listview_image,
                        parent, false);
            }
            
            holder = new ThumbnailHolder(this);
            
            view.setTag(holder);
            convertView = view;
            
            holder.leftThumbnail = (ThumbnailImageView)convertView.findViewById(IdRes.iv_image0);
            holder.rightThumbnail = (ThumbnailImageView)convertView.findViewById(IdRes.iv_image1);
            
            // One listener serves both cells of the row; it reads the cell's index at click time,
            // so a recycled row needs no new listener.
            View.OnClickListener listener = new ThumbnailPreviewClickListener(this);
            holder.leftThumbnail.setOnClickListener(listener);
            holder.rightThumbnail.setOnClickListener(listener);
            
            // Measures the new row at exactly the screen width with an unspecified height, so the
            // left cell's measured width reflects its share of the screen.
            convertView.measure(
                    View.MeasureSpec.makeMeasureSpec(screenWidth,
                            View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, 0));
            
            // Using the measured width as the height makes both cells square; a cell 360 px wide
            // gets a height of 360.
            int height = holder.leftThumbnail.getMeasuredWidth();
            RelativeLayout.LayoutParams lps = (android.widget.RelativeLayout.LayoutParams) holder.leftThumbnail
                    .getLayoutParams();
            lps.height = height;
            holder.leftThumbnail.setLayoutParams(lps);
            lps = (android.widget.RelativeLayout.LayoutParams) holder.rightThumbnail
                    .getLayoutParams();
            lps.height = height;
            holder.rightThumbnail.setLayoutParams(lps);
            
            if (isSpecial)
            {
                ImageView iv_bkg = (ImageView)convertView.findViewById(IdRes.iv_bkg);
                lps = (android.widget.RelativeLayout.LayoutParams) iv_bkg
                        .getLayoutParams();
                // In the alternate layout the background is one pixel taller than the cells and
                // has a fixed width of 720.
                lps.height = height + 1;
                lps.width = 720;
                iv_bkg.setLayoutParams(lps);
            }
        }
        
        // Padding is set on every bind because rows are recycled; without the else branch, a row
        // that was once position 0 in search mode would keep the 45 dp top padding in other
        // positions.
        if (position == 0 && search)
        {
            int paddingTop = CommonUtils.dpToPx(
                    activity,
                    45);
            convertView
                    .setPadding(
                            convertView.getPaddingLeft(),
                            paddingTop,
                            convertView.getPaddingRight(),
                            convertView.getPaddingBottom());
        }
        else
        {
            convertView.setPadding(
                    convertView.getPaddingLeft(),
                    1,
                    convertView.getPaddingRight(),
                    convertView.getPaddingBottom());
        }
        
        ArrayList<WallpaperItem> pending = cache.getPending();
        int size = pending.size();
        for (int i = 0; i < columnCount; i++)
        {
            // A row position maps to two item indices: row 2 covers items 4 and 5, and with 5
            // items index 5 falls past the end.
            int index = position * columnCount + i;
            ImageView imageView = null;
            switch (i)
            {
            case 0:
                imageView = holder.leftThumbnail;
                break;
            case 1:
                imageView = holder.rightThumbnail;
                break;
            }
            
            // Cells past the end get index -1, which the click listener ignores, plus an empty
            // name, a blank image and a white background, which clear whatever the recycled view
            // last showed.
            if (index >= size)
            {
                ThumbnailImageView thumbnailIV = (ThumbnailImageView)imageView;
                thumbnailIV.setIndex(-1);
                thumbnailIV.setImgName("");
                imageLoader.displayImage("", imageView, placeholderOptions);
                imageView.setBackgroundColor(Color.WHITE);
            }
            else
            {
                String iPath = pending.get(index).url;
                // The keyword is put before the stored url; the result is both the loader's path
                // and the cell's image name.
                iPath = keyword + iPath;
                
                ThumbnailImageView thumbnailIV = (ThumbnailImageView)imageView;
                thumbnailIV.setIndex(index);
                thumbnailIV.setImgName(iPath);
                imageLoader.displayImage(iPath, imageView, thumbnailOptions);
                imageView.setBackgroundColor(Color.rgb(226, 226, 226));
            }
        }
        
        return convertView;
    }
}
