package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.DrawableResources;
import com.evrovan.wallpaper.IdRes;
import com.evrovan.wallpaper.LayoutRes;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.cache.PageEntry;
import com.evrovan.wallpaper.cache.WallpaperItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of two thumbnails taken from the PageCache page stored under keyword. Row p covers items 2p
 * and 2p+1.
 */
public class ThumbnailRowAdapter extends ListenerHolder implements
        MultipleAdapter
{
    /**
     * Sent as the row of a clicked thumbnail and used as the cache flag checked in getCount.
     */
    int columnIndex;
    protected DisplayImageOptions thumbnailOptions;
    protected DisplayImageOptions placeholderOptions;
    private String keyword;
    // 用于记录上次点击按钮的时间
    long lastClickTime = 0;

    @Override
    public int getItemViewType(Object item)
    {
        return 0;
    }

    /**
     * Real thumbnails show the default drawable while loading, for an empty uri and on failure.
     * Padding cells pass 0 for all three. Both decode as RGB_565, which has no alpha.
     */
    public ThumbnailRowAdapter(){
        thumbnailOptions = new DisplayImageOptions.Builder()
                .showStubImage(DrawableResources.thumbnail_default)
                .showImageForEmptyUri(DrawableResources.thumbnail_default)
                .showImageOnFail(DrawableResources.thumbnail_default).cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        placeholderOptions = new DisplayImageOptions.Builder().showStubImage(0)
                .showImageForEmptyUri(0).showImageOnFail(0).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View newView(Activity activity, Object item)
    {
        View convertView;
        // One exact model and release string pair gets its own row layout and a fixed-size
        // background below.
        boolean isSpecial = (Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE
                .equals("4.0.4"));
        if (isSpecial)
        {
            convertView = activity.getLayoutInflater().inflate(
                    LayoutRes.item_listview_image_for_s3_4_0_4, null);
        }
        else
        {
            convertView = activity.getLayoutInflater().inflate(
                    LayoutRes.item_listview_image,
                    null);
        }
        RowHolder holder = new RowHolder();

        convertView.setTag(holder);
        holder.leftImage = (ThumbnailImageView)convertView.findViewById(IdRes.iv_image0);
        holder.rightImage = (ThumbnailImageView)convertView.findViewById(IdRes.iv_image1);

        // Measures the row at full screen width with an UNSPECIFIED height (mode 0), then sets
        // both images' height to the left image's measured width. For example, a 360 px wide cell
        // gets height 360 in both cells.
        convertView.measure(
                View.MeasureSpec.makeMeasureSpec(
                        activity.getResources().getDisplayMetrics().widthPixels,
                        View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, 0));

        int height = holder.leftImage.getMeasuredWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.leftImage
                .getLayoutParams();
        params.height = height;
        holder.leftImage.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) holder.rightImage.getLayoutParams();
        params.height = height;
        holder.rightImage.setLayoutParams(params);

        if (isSpecial)
        {
            ImageView iv_bkg = (ImageView)convertView.findViewById(IdRes.iv_bkg);
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) iv_bkg
                    .getLayoutParams();
            // The background is one pixel taller than the images and fixed at 720 px wide.
            lps.height = height + 1;
            lps.width = 720;
            iv_bkg.setLayoutParams(lps);
        }

        return convertView;
    }

    @Override
    public Object getItem(int position)
    {
        // The item is its own position; updateView casts it back to Integer.
        return position;
    }

    @Override
    public void bindView(View convertView, Object item)
    {
        // A new listener is made on each bind, but all of them share this adapter's lastClickTime,
        // so the 1-second guard spans every cell and row.
        RowHolder holder = (RowHolder) convertView.getTag();
        View.OnClickListener listener = new RowClickListener(this);
        holder.leftImage.setOnClickListener(listener);
        holder.rightImage.setOnClickListener(listener);
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    public void setColumnIndex(int columnIndex)
    {
        this.columnIndex = columnIndex;
    }

    @Override
    public void updateView(View convertView, Object item)
    {

        // Row 3 shows items 6 and 7. A cell past the end, such as the right cell of the last row
        // when the count is odd, gets index -1, an empty name, a blank image and a white
        // background. This makes clicks skip it and clears images left in recycled views.
        int position = (Integer) item;

        PageCache cache = PageCache.getDefault();
        PageEntry page = cache.getPageByKey(keyword);

        ImageLoader imageLoader = ImageLoader.getInstance();
        ArrayList<WallpaperItem> pending = page.items;
        int size = pending.size();
        String rPath = page.name;

        RowHolder holder = (RowHolder) convertView.getTag();

        for (int i = 0; i < 2; i++)
        {
            int index = position * 2 + i;
            ImageView imageView = null;
            switch (i)
            {
            case 0:
                imageView = holder.leftImage;
                break;
            case 1:
                imageView = holder.rightImage;
                break;
            }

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
                // The full path is the page name plus the item url. The same string is the loader
                // key and the stored image name.
                String iPath = rPath + pending.get(index).url;

                ThumbnailImageView thumbnailIV = (ThumbnailImageView)imageView;
                thumbnailIV.setIndex(index);
                thumbnailIV.setImgName(iPath);
                imageLoader.displayImage(iPath, imageView, thumbnailOptions);
                imageView.setBackgroundColor(Color.rgb(226, 226, 226));
            }
        }
    }

    @Override
    public int getCount()
    {
        int count = 0;

        // Below API 11, a cache flag set for columnIndex hides every row.
        if (Build.VERSION.SDK_INT < 11
                && PageCache.getDefault().hasFlag(columnIndex))
            return 0;

        PageEntry page = PageCache.getDefault().getPageByKey(keyword);

        if (page != null && page.items != null) {
            ArrayList<WallpaperItem> pending = page.items;
            // Rows round up: 5 items give 2 + 1 = 3 rows. A missing page or item list gives 0.
            count = pending.size() / 2;
            if (pending.size() % 2 > 0)
            {
                count++;
            }
        }

        return count;
    }
}
