package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.DrawableResources;
import com.evrovan.wallpaper.IdRes;
import com.evrovan.wallpaper.LayoutRes;
import com.evrovan.wallpaper.cache.EntryDetail;
import com.evrovan.wallpaper.cache.EntryPosition;
import com.evrovan.wallpaper.cache.PageCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.wallpaper.util.ImageOptions;
import com.evrovan.wallpaper.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * BaseAdapter form of the daily list that creates and fills its own rows. Row types follow
 * entry.type, as in DialyBoutiqueDelegate.
 */
public class DialyBoutiqueAdapter extends BaseAdapter {
	
	/**
	 * Screen width in pixels, taken once in the constructor and used to measure thumbnail rows.
	 */
	private int columnWidth;
	Activity activity;
	// 解决快速点击进入imagePreviewActivity问题
	long lastClickTime = 0;
	/**
	 * Must be set before any row is clicked, because the click listeners call it directly.
	 */
	ScrollBackCheck listener;
	private boolean actionLocked = false;

    // 使用ImageLoader加载图片
	private ImageLoader loader = ImageLoader.getInstance();
	
	// 缩略图显示选项
	private DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(DrawableResources.thumbnail_default)
	.showImageForEmptyUri(DrawableResources.thumbnail_default)
	.showImageOnFail(DrawableResources.thumbnail_default)
	.cacheInMemory()
	.cacheOnDisc()
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();

	// 底图
	private DisplayImageOptions blankOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(0)
	.showImageForEmptyUri(0)
	.showImageOnFail(0)
	.cacheInMemory()
	.cacheOnDisc()
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();

	public DialyBoutiqueAdapter(Activity activity)
	{
		this.activity = activity;
		  // 显示需要的屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        columnWidth = dm.widthPixels;
	}
	
	public void setListener(ScrollBackCheck l)
	{
		listener = l;
	}

	public void setActionLocked(boolean locked)
	{
		actionLocked  = locked;
	}

	public boolean isActionLocked()
	{
		return actionLocked;
	}

	@Override
	public int getCount()
	{
		ArrayList<EntryPosition> el = PageCache.getDefault().getEntries();
		if (el == null)
		{
			return 0;
		}
		return el.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Unlike getCount, this expects a loaded list and an in-range position.
		return PageCache.getDefault().getEntries().get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every item gets id 0, so ids cannot tell items apart.
		return 0;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		
		int type;
		if (PageCache.getDefault().getEntry(position) == null)
		{
			// A position with no entry gets BaseAdapter's default type 0.
			type = super.getItemViewType(position);
		}
		else
		{
			// Must lie in 0 to 2, matching getViewTypeCount.
			type = PageCache.getDefault().getEntry(position).type;
		}
		Log.i("TAG","getItemViewType_type:"+type);
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = null;
		// An entry must exist at every position that reaches getView.
		EntryDetail entry = PageCache.getDefault().getEntry(position);
		int type = entry.type;
		AdapterViewHolder holder = null;
		// The list recycles views only within a view type, so a recycled view's holder has the
		// fields this type needs.
		if(convertView != null)
		{
            v = convertView;
			holder = (AdapterViewHolder) v.getTag();
		}
		else
		{
			holder = new AdapterViewHolder(this);
	        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			switch (type)
			{
			case 0:
	            v = inflater.inflate(LayoutRes.item_dialy_boutique_large, null);
				holder.largeImage = (ImageView) v.findViewById(IdRes.dialy_boutique_large);
				holder.dateImage = (ImageView) v.findViewById(IdRes.dialy_boutique_date_img);
				// 添加监听器
				LargeImageClickListener listener1 = new LargeImageClickListener(this);
				holder.largeImage.setOnClickListener(listener1);
				holder.dateImage.setOnClickListener(listener1);
				break;
			case 1:
				
	            v = inflater.inflate(LayoutRes.item_dialy_boutique_date, null);
				holder.dayText = (TextView) v.findViewById(IdRes.tv_btq_banner_day);
				holder.monthText = (TextView) v.findViewById(IdRes.tv_btq_banner_month);
				break;
			case 2:
				//图片高度由宽度决定,设置和宽度一样的高度
				if (Build.MODEL.equals("GT-I9300")&&Build.VERSION.RELEASE.equals("4.0.4"))
				{
			        // Passing the parent with false applies its layout params without attaching
			        // the view.
			        v = activity.getLayoutInflater().inflate(LayoutRes.item_listview_image_for_s3_4_0_4, parent,false);
				}
				else
				{
			        v = activity.getLayoutInflater().inflate(LayoutRes.item_listview_image, parent,false);
				}
				v.setTag(holder);
				holder.leftImage = (ThumbnailImageView) v.findViewById(IdRes.iv_image0);
				holder.rightImage = (ThumbnailImageView) v.findViewById(IdRes.iv_image1);
				// 设置监听器区分点击
				ThumbnailClickListener2 listener2 = new ThumbnailClickListener2(this);
				holder.leftImage.setOnClickListener(listener2);
				holder.rightImage.setOnClickListener(listener2);
				
	            // Same square sizing as the delegate: the measured left width becomes both image
	            // heights.
	            v.measure(View.MeasureSpec.makeMeasureSpec(columnWidth, View.MeasureSpec.EXACTLY),
	            		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	            int itemWidth = holder.leftImage.getMeasuredWidth();
	            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)holder.leftImage.getLayoutParams();
	            layoutParams1.height = itemWidth;
	            holder.leftImage.setLayoutParams(layoutParams1);
	            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)holder.rightImage.getLayoutParams();
	            layoutParams2.height = itemWidth;
	            holder.rightImage.setLayoutParams(layoutParams2);
	            
				if (Build.MODEL.equals("GT-I9300")&&Build.VERSION.RELEASE.equals("4.0.4"))
				{
					ImageView imageView = (ImageView)v.findViewById(IdRes.iv_bkg);
					RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
					// One pixel taller than the images and fixed at 720 px wide, on that model
					// only.
					layoutParams3.height = itemWidth+1;
					layoutParams3.width = 720;
					imageView.setLayoutParams(layoutParams3);
				}
				break;

			default:
				
				break;
			}
			v.setTag(holder);
		}

        switch (type)
        {
        case 0:
            String url = entry.title;
            String log = entry.name;
            loader.displayImage(url, holder.largeImage, ImageOptions.largeOptions);
            loader.displayImage(log, holder.dateImage, ImageOptions.dateOptions);
            // LargeImageClickListener casts this Integer position back.
            holder.largeImage.setTag(position);
            holder.dateImage.setTag(position);
            break;
        case 1:
			long time = entry.time*1000L;
			Date date = new Date(time);
	    	GregorianCalendar gc = new GregorianCalendar();
	    	gc.setTime(date);
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    	String[] str = sdf.format(gc.getTime()).split("-");
            holder.dayText.setText(str[2]);
            holder.monthText.setText("/"+str[1]);

            break;
        case 2:
			// 当图片丢失时，设置底图
			if (entry.first == null)
			{
				loader.displayImage("", holder.leftImage, blankOptions);
				// Tag "0" marks an empty slot and "1" a loaded one; ThumbnailClickListener2
				// ignores "0". setIndex stores the row position.
				holder.leftImage.setTag("0");
				holder.leftImage.setIndex(position);
			}
			else
			{
				// The base url plus the slot's summary.
				String urlLeft = new StringBuffer().append(PageCache.getDefault().getUrl()).append(entry.first.url).toString();
				DebugLog.logError("DialyBoutiqueAdapter", "urlLeft= " + urlLeft);
				loader.displayImage(urlLeft, holder.leftImage, thumbnailOptions);
				holder.leftImage.setTag("1");
				holder.leftImage.setIndex(position);
			}
			if (entry.second == null)
			{
				loader.displayImage("", holder.rightImage, blankOptions);
				holder.rightImage.setTag("0");
				holder.rightImage.setIndex(position);
			}
			else
			{
				String urlRight = new StringBuffer().append(PageCache.getDefault().getUrl()).append(entry.second.url).toString();
				DebugLog.logError("DialyBoutiqueAdapter", "urlRight= " + urlRight);
				loader.displayImage(urlRight, holder.rightImage, thumbnailOptions);
				holder.rightImage.setTag("1");
				holder.rightImage.setIndex(position);
			}

            break;
        default:
            break;
        }

        return v;
	}
}
