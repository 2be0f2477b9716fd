package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Delegate behind the daily list. Each row's type is entry.type, used directly: 0 is a large
 * banner, 1 a date header, 2 a pair of thumbnails. Every data argument is the PositionedItem built
 * by getItem.
 */
public class DialyBoutiqueDelegate extends ListenerHolder implements MultipleAdapter{
	
	// 解决快速点击进入imagePreviewActivity问题
	long lastClickTime = 0;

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
	
	/**
	 * Attaches the click payload as each image's tag. Content is loaded separately in updateView.
	 * A recycled view is re-tagged on every bind, so it never keeps an earlier row's payload.
	 */
	@Override
	public void bindView(View view, Object data)
	{
		PositionedItem posItem = (PositionedItem) data;
		EntryDetail entry = posItem.item;
		BoutiqueViewHolder holder = (BoutiqueViewHolder) view.getTag();

		// Date header rows take no clicks, so type 1 binds nothing.
		switch (entry.type)
		{
			case 0:
			{
				//将对应页面位置传给click事件
				ListInfo info = new ListInfo();
				info.link = entry.link;
				info.time = entry.time;
				info.position = posItem.position;
				//点击大图设置tag
				holder.largeImage.setTag(info);
				holder.dateImage.setTag(info);
				LargeItemClickListener listener = new LargeItemClickListener(this);
				holder.largeImage.setOnClickListener(listener);
				holder.dateImage.setOnClickListener(listener);
			}
			break;
		case 1:

			break;
		case 2:
			if (entry.first == null)
			{
				// A null tag marks an empty slot; DateItemClickListener sends no event for it.
				holder.leftImage.setTag(null);
			}
			//点击小图设置tag
			else
			{
				//将对应页面位置传给click事件
				ThumbnailInfo info = new ThumbnailInfo();
				info.time = entry.time;
				// The payload url comes from the slot's type field; updateView loads the thumbnail
				// from summary instead.
				info.url = entry.first.url;
				info.position = posItem.position;
				// Index 0 is the left slot and 1 the right.
				info.index = 0;
				holder.leftImage.setTag(info);
			}
			if (entry.second == null)
			{
				holder.rightImage.setTag(null);
			}
			else
			{
				ThumbnailInfo info = new ThumbnailInfo();
				info.time = entry.time;
				info.url = entry.second.url;
				info.position = posItem.position;
				info.index = 1;
				holder.rightImage.setTag(info);
			}
			DateItemClickListener listener = new DateItemClickListener(this);
			holder.leftImage.setOnClickListener(listener);
			holder.rightImage.setOnClickListener(listener);
			break;
		default:
			break;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every entry.type value, 0 to 2, because the type is returned unchanged as the
		// view type.
		return 3;
	}

	
	@Override
	public void updateView(View view, Object data)
	{
		EntryDetail entry = ((PositionedItem)data).item;
		BoutiqueViewHolder holder = (BoutiqueViewHolder) view.getTag();
		ImageLoader loader = ImageLoader.getInstance();

		switch (entry.type)
		{
			case 0:
			{
				String url = entry.title;
				String log = entry.name;
				loader.displayImage(url, holder.largeImage, ImageOptions.largeOptions);
				loader.displayImage(log, holder.dateImage, ImageOptions.dateOptions);
			}
			break;
		case 1:
		{
			// entry.time is in seconds. The L suffix keeps the product long, so 1,500,000,000 s
			// becomes 1,500,000,000,000 ms without wrapping.
			long time = entry.time*1000L;
			Date date = new Date(time);
	    	GregorianCalendar gc = new GregorianCalendar();
	    	gc.setTime(date);
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    	// Formatted in the device's default time zone. Splitting on "-" gives year, month and
	    	// day, each zero-padded. Month 7, day 3 shows "03" and "/07".
	    	String[] str = sdf.format(gc.getTime()).split("-");
			holder.dayText.setText(str[2]);
			holder.monthText.setText("/"+str[1]);
		}
			break;
		case 2:
			// 当图片丢失时，设置底图
			if (entry.first == null)
			{
				// With no entry, an empty uri under blankOptions replaces whatever this recycled
				// view last showed.
				loader.displayImage("", holder.leftImage, blankOptions);
			}
			else
			{
				// The thumbnail address is the cache's base url followed by the slot's summary.
				String url = new StringBuffer().append(PageCache.getDefault().getUrl()).append(entry.first.url).toString();
				loader.displayImage(url, holder.leftImage, thumbnailOptions);
			}
			if (entry.second == null)
			{
				loader.displayImage("", holder.rightImage, blankOptions);
			}
			else
			{
				String url = new StringBuffer().append(PageCache.getDefault().getUrl()).append(entry.second.url).toString();
				loader.displayImage(url, holder.rightImage, thumbnailOptions);
			}
			
			break;
		default:
			break;
		}

	}

	/**
	 * Inflates the layout for the row's type and stores the holder as the view's tag; bindView and
	 * updateView read that tag back. An unknown type returns null.
	 */
	@Override
	public View newView(Activity activity, Object data)
	{
		View view = null;
		EntryDetail entry = ((PositionedItem)data).item;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		BoutiqueViewHolder holder = new BoutiqueViewHolder();
		switch (entry.type)
		{
		case 0:
            // With a null parent, the layout_ attributes on the XML root are not applied.
            view = inflater.inflate(LayoutRes.item_dialy_boutique_large, null);
			holder.largeImage = (ImageView) view.findViewById(IdRes.dialy_boutique_large);
			holder.dateImage = (ImageView) view.findViewById(IdRes.dialy_boutique_date_img);
			break;
		case 1:
			
            view = inflater.inflate(LayoutRes.item_dialy_boutique_date, null);
			holder.dayText = (TextView) view.findViewById(IdRes.tv_btq_banner_day);
			holder.monthText = (TextView) view.findViewById(IdRes.tv_btq_banner_month);
			break;
		case 2:
			//图片高度由宽度决定,设置和宽度一样的高度
			if (Build.MODEL.equals("GT-I9300")&&Build.VERSION.RELEASE.equals("4.0.4"))
			{
		        // This exact model and release gets its own layout.
		        view = activity.getLayoutInflater().inflate(LayoutRes.item_listview_image_for_s3_4_0_4, null);
			}
			else
			{
		        view = activity.getLayoutInflater().inflate(LayoutRes.item_listview_image, null);
			}
			view.setTag(holder);
			holder.leftImage = (ThumbnailImageView) view.findViewById(IdRes.iv_image0);
			holder.rightImage = (ThumbnailImageView) view.findViewById(IdRes.iv_image1);
			//设置高度等于宽度
			view.measure(View.MeasureSpec.makeMeasureSpec(activity.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
	    			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	            // Measuring the row at full screen width with unspecified height gives the left
	            // image's width, which becomes both heights. If a 1080 px row splits into 540 px
	            // columns, each image is 540 x 540.
	            int itemWidth = holder.leftImage.getMeasuredWidth();
	            // The cast requires both images to sit directly in a RelativeLayout.
	            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)holder.leftImage.getLayoutParams();
	            layoutParams1.height = itemWidth;
	            holder.leftImage.setLayoutParams(layoutParams1);
	            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)holder.rightImage.getLayoutParams();
	            layoutParams2.height = itemWidth;
	            holder.rightImage.setLayoutParams(layoutParams2);
	            
				if (Build.MODEL.equals("GT-I9300")&&Build.VERSION.RELEASE.equals("4.0.4"))
				{
					ImageView imageView = (ImageView)view.findViewById(IdRes.iv_bkg);
					RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
					// On that model only, the background is one pixel taller than the images and
					// fixed at 720 px wide, whatever the screen width.
					layoutParams3.height = itemWidth+1;
					layoutParams3.width = 720;
					imageView.setLayoutParams(layoutParams3);
				}
			break;
		default:
			return view;
		}
		view.setTag(holder);
		return view;
	}

	@Override
	public int getItemViewType(Object data)
	{
		// Must stay within 0 to getViewTypeCount() - 1.
		return ((PositionedItem)data).item.type;
	}

	@Override
	public Object getItem(int position)
	{
		PageCache cache = PageCache.getDefault();
		EntryDetail entry = cache.getEntry(position);
		// Keeps the entry together with its list position so the click payloads can carry it.
		PositionedItem posItem = new PositionedItem();
		posItem.item = entry; 
		posItem.position = position;
		return posItem;
	}

	@Override
	public int getCount()
	{
		ArrayList<EntryPosition> el = PageCache.getDefault().getEntries();
		// A null list before data arrives counts as empty.
		if (el == null)
		{
			return 0;
		}
		return el.size();
	}

}
