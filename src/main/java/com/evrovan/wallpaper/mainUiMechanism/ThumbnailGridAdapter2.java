package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.WallpaperApplication;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.DrawableResources;
import com.evrovan.wallpaper.IdRes;
import com.evrovan.wallpaper.LayoutRes;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.cache.WallpaperItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.wallpaper.util.CommonUtils;

import java.util.ArrayList;

/**
 * Shows the default PageCache's pending wallpaper list as rows of two thumbnails. Subclasses
 * decide whether the first row gets a top offset.
 */
public abstract class ThumbnailGridAdapter2 extends ListenerHolder implements MultipleAdapter {

    long lastUpdateTime = 0;

    // thumbnail options, loading, empty uri and failure all show the default thumbnail
    protected DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(DrawableResources.thumbnail_default)
        .showImageForEmptyUri(DrawableResources.thumbnail_default)
        .showImageOnFail(DrawableResources.thumbnail_default)
        .cacheInMemory().cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    // placeholder options, no image for any state
    protected DisplayImageOptions placeholderOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0)
        .cacheInMemory().cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    
    @Override
	public int getItemViewType(Object o) {
		// There is a single view type, so this must stay below getViewTypeCount.
		return 0;
	}
    
    @Override
    public int getViewTypeCount() {
        return 1;
    }
    
    @Override
    public View newView(Activity activity, Object o) {
        View layoutView;
        // This device model and release check selects a separate layout here and resizes the
        // background below. Both checks must match.
        if (Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE.equals("4.0.4")) {
            // galaxy s3 with 4.0.4 gets its own layout
            layoutView = activity.getLayoutInflater()
                    .inflate(LayoutRes.item_listview_image_for_s3_4_0_4, null);
        } else {
            // other devices just use this unified layout file
            layoutView = activity.getLayoutInflater().inflate(LayoutRes.item_listview_image, null);
        }
        ThumbnailViewHolder viewHolder = new ThumbnailViewHolder();
        layoutView.setTag(viewHolder);

        viewHolder.leftImage = (ThumbnailImageView)
                layoutView.findViewById(IdRes.iv_image0);
        viewHolder.rightImage = (ThumbnailImageView)
                layoutView.findViewById(IdRes.iv_image1);

        // measure the row at full screen width to get the thumbnail width
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Measuring at exactly the screen width with unspecified height gives the thumbnail width
        // before the row is attached. That width becomes the height below, which keeps both images
        // square.
        layoutView.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        int imgSize = viewHolder.leftImage.getMeasuredWidth();

        // make both left and right thumbnails square
        RelativeLayout.LayoutParams leftImageViewLayoutParams = (RelativeLayout.LayoutParams)
                viewHolder.leftImage.getLayoutParams();
        leftImageViewLayoutParams.height = imgSize;
        viewHolder.leftImage.setLayoutParams(leftImageViewLayoutParams);
        RelativeLayout.LayoutParams rightImageViewLayoutParams = (RelativeLayout.LayoutParams)
                viewHolder.rightImage.getLayoutParams();
        rightImageViewLayoutParams.height = imgSize;
        viewHolder.rightImage.setLayoutParams(rightImageViewLayoutParams);

        // adjust the background size on S3 4.0.4
        if (Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE.equals("4.0.4")) {
            ImageView ivBg = (ImageView) layoutView.findViewById(IdRes.iv_bkg);
            RelativeLayout.LayoutParams bgParam = (RelativeLayout.LayoutParams)
                    ivBg.getLayoutParams();
            // one pixel taller than the thumbnails
            bgParam.height = imgSize + 1;
            // The background width is fixed at 720 pixels, whatever the screen width.
            bgParam.width = 720;
            ivBg.setLayoutParams(bgParam);
        }
        
        return layoutView;
	}
    
    @Override
    public Object getItem(int position) {
        // The item is its own position. updateView casts it back to Integer.
        return position;
    }
	
	@Override
	public void bindView(View view, Object o) {
	    ThumbnailViewHolder wrapper = (ThumbnailViewHolder) view.getTag();
        // Both thumbnails share one listener per bind, and the listener holds this adapter.
        ThumbnailClickListener thumbnailClickListener = new ThumbnailClickListener(this);
        wrapper.leftImage.setOnClickListener(thumbnailClickListener);
        wrapper.rightImage.setOnClickListener(thumbnailClickListener);
	}

    /**
     * need to add status bar offset
     *
     * @return  true to make the first row padding 45dp, false not
     */
    protected abstract boolean hasStatusBarOffset();
    
    @Override
    public void updateView(View view, Object o) {

        // o must be the Integer row position returned by getItem.
        int position = (Integer) o;

        // Padding is set on every update because row views are reused. Without the else branch, a
        // reused first row would keep the 45dp offset.
        if (position == 0 && hasStatusBarOffset()) {
            // adjust top padding by 45dp
            int padding = CommonUtils.dpToPx(WallpaperApplication.getAppContext(), 45);
            view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
        } else {
            // just add one pixel to space out thumbnails
            view.setPadding(view.getPaddingLeft(), 1, view.getPaddingRight(), view.getPaddingBottom());
        }
        
        PageCache cache = PageCache.getDefault();
        ImageLoader loader = ImageLoader.getInstance();
        ArrayList<WallpaperItem> list = cache.getPending();
        int listSize = list.size();
        String base = cache.getCacheKey();
        ThumbnailImageView iv;
        ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) view.getTag();
        
        // Row p shows list items 2p and 2p+1; for example, row 3 shows items 6 and 7.
        for (int index = 0;index < 2;index ++) {
            // index = position * 2 + left(0) or right(1)
            int itemIndex = position * 2 + index;
            // this index stands for the left(0) and right(1)
            switch (index) {
                case 0:
                    iv = viewHolder.leftImage;
                    break;
                case 1:
                    iv = viewHolder.rightImage;
                    break;
                default:
                    iv = null;
            }
            // past the end of the list: clear this thumbnail
            if (itemIndex >= listSize) {
                iv.setIndex(-1);
                iv.setImgName("");
                loader.displayImage("", iv, placeholderOptions);  // if invalid, then set a placeholder
                iv.setBackgroundColor(0xFFFFFFFF);
            } else {
                // else give the position for thumbnails
                String imgName = base + list.get(itemIndex).url;
                iv.setIndex(itemIndex);
                iv.setImgName(imgName);
                loader.displayImage(imgName, iv, thumbnailOptions);  // if valid, then set thumbnail
                iv.setBackgroundColor(Color.rgb(226, 226, 226));
            }
        }
    }
    
    @Override
    public int getCount() {
        ArrayList<WallpaperItem> newlist = PageCache.getDefault().getPending();
        int cnt;
        // A null list gives 0 rows.
        if (newlist == null) {
            cnt = 0;
        } else {
            cnt = newlist.size() / 2;
            // The count rounds up so an odd list gets a final half row; for example, 7 items give
            // 4 rows.
            if (newlist.size() % 2 > 0) {
                cnt ++;
            }
        }
        return cnt;
    }
}
