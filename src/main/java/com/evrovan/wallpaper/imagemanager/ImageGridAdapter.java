/*
 * Adapter for a two-column thumbnail grid in which each list row shows two items, so row position
 * p holds items 2p and 2p+1. getView reuses row views through a ViewHolder tag, sizes the
 * thumbnails into squares only when a row is first inflated, and then rebinds the listeners and
 * refreshes both slots on every call. A tap in selection mode or a long press toggles an item's
 * selection. The change is kept in TaskRegistry, in the item's selected flag and in the check and
 * cover overlays, and counts are reported back to the activity. The owning activity must be an
 * ImageManageActivity, because the selection paths cast to it.
 */
package com.evrovan.wallpaper.imagemanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.ImageManageActivity;
import com.evrovan.wallpaper.AnimResources;
import com.evrovan.wallpaper.DrawableResources;
import com.evrovan.wallpaper.IdRes;
import com.evrovan.wallpaper.LayoutRes;
import com.evrovan.wallpaper.model.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	/**
	 * Display width in pixels, read once in the constructor and used as the exact width when a new
	 * row is measured.
	 */
	private int screenWidth;
	/**
	 * True while the grid is in selection mode. A long press switches it on, and onItemClicked
	 * reads it to choose between toggling the selection and forwarding the tap.
	 */
	private boolean selectMode;
	protected ImageLoader imageLoader;
	/**
	 * Used for existing local files: it shows the default thumbnail while loading or for an empty
	 * URI, caches in memory and decodes as RGB_565.
	 */
	private DisplayImageOptions thumbnailOptions;
	/**
	 * Used to clear a slot by displaying an empty URI. The stub, empty and fail images are all
	 * resource 0, so no placeholder drawable is set.
	 */
	private DisplayImageOptions selectOptions;
	Activity activity;
	/**
	 * Receives taps made outside selection mode (onProgress with the item index) and refresh
	 * requests (onLoaded) from the refresh listeners.
	 */
	ImageCallback actionListener;
	List<ImageItem> items = new ArrayList<ImageItem>();
	/**
	 * A single listener shared by every load this adapter starts; it records on each
	 * ThumbnailImageView the last URI that loaded successfully.
	 */
	private ImageLoadingListener imageLoadCallback = new ImageLoadCallback(this);

	public ImageGridAdapter(Activity activity, ImageCallback actionListener) {
		this.activity = activity;
		this.actionListener = actionListener;
		// initialize imageloader and options.
		imageLoader = ImageLoader.getInstance();
		thumbnailOptions = new DisplayImageOptions.Builder()
				.showStubImage(DrawableResources.thumbnail_default)
				.showImageForEmptyUri(DrawableResources.thumbnail_default).cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
		selectOptions = new DisplayImageOptions.Builder().showStubImage(0).showImageForEmptyUri(0)
				.showImageOnFail(0).cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
	}

	/**
	 * Replaces the list without notifying the grid, so callers must call notifyDataSetChanged
	 * afterwards for rows to rebind.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	public void setSelectMode(boolean value) {
		selectMode = value;
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	public List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		if (items == null || items.size() == 0) {
			return 0;
		}

		// Two items per row, rounded up. For 5 items, 5/2 = 2, plus one for the odd remainder,
		// gives 3 rows; the last row has only a left item.
		int count = items.size() / 2;
		if (items.size() % 2 == 1) {
			count++;
		}

		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder as its tag and was sized when first inflated,
		// so only the binding below runs for it.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflateItemView(parent);
			holder = new ViewHolder(this);
			convertView.setTag(holder);
			holder.leftImage = (ThumbnailImageView) convertView
					.findViewById(IdRes.iv_image0);
			holder.rightImage = (ThumbnailImageView) convertView
					.findViewById(IdRes.iv_image1);
			holder.leftRefresh = (ImageView) convertView
					.findViewById(IdRes.refresh_btn);
			holder.rightRefresh = (ImageView) convertView
					.findViewById(IdRes.refresh_btn1);
			holder.leftCheck = (ImageView) convertView
					.findViewById(IdRes.checkboxl);
			holder.rightCheck = (ImageView) convertView
					.findViewById(IdRes.checkboxr);
			holder.addLayout = (RelativeLayout) convertView
					.findViewById(IdRes.sgwallpaper_add);
			holder.leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.rightImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

			holder.leftCover = (ImageView) convertView
					.findViewById(IdRes.cover_l);
			holder.rightCover = (ImageView) convertView
					.findViewById(IdRes.cover_r);

			layoutItem(convertView, holder);
		}
		// Listeners are recreated on every bind. They hold the holder, not the position, and read
		// the item index from the ThumbnailImageView when clicked.
		bindClickListeners(holder, position);
		updateItemViews(holder, position);

		return convertView;
	}

	private View inflateItemView(ViewGroup parent) {
		View view = null;

		// One specific device model running release 4.0.4 gets a dedicated row layout; every other
		// device gets the standard one.
		if (Build.MODEL.equals("GT-I9300")
				&& Build.VERSION.RELEASE.equals("4.0.4")) {
			view = activity.getLayoutInflater().inflate(
					LayoutRes.item_listview_manage_for_s3_4_0_4, parent, false);
		} else {
			view = activity.getLayoutInflater().inflate(
					LayoutRes.item_listview_manage, parent, false);
		}

		return view;
	}

	private void layoutItem(View view, ViewHolder holder) {
		int len, size;

		// Measuring the row at exactly the screen width, with unbounded height, gives the width
		// the layout assigns to the left thumbnail.
		view.measure(
				View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// That measured width becomes both the width and the height of both thumbnails, so each is
		// square. If it measures 350, both become 350x350, and the right thumbnail reuses the left
		// one's measurement.
		size = holder.leftImage.getMeasuredWidth();
		len = size;
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.leftImage.getLayoutParams();
		param.width = len;
		param.height = len;
		holder.leftImage.setLayoutParams(param);
		param = (RelativeLayout.LayoutParams) holder.rightImage.getLayoutParams();
		param.width = size;
		param.height = size;
		holder.rightImage.setLayoutParams(param);

		// On the same special-cased device, the background image is set one pixel taller than the
		// thumbnails and to a fixed width of 720 pixels.
		if (Build.MODEL.equals("GT-I9300")
				&& Build.VERSION.RELEASE.equals("4.0.4")) {
			ImageView iv = (ImageView) view.findViewById(IdRes.iv_bkg);
			param = (RelativeLayout.LayoutParams) iv.getLayoutParams();
			param.height = size + 1;
			param.width = 720;
			iv.setLayoutParams(param);
		}

		// Top padding is cleared and bottom padding is set to 1; the left and right padding from
		// the layout are kept.
		view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), 1);
	}

	private void bindClickListeners(ViewHolder holder, int position) {
		holder.leftImage.setOnClickListener(new LeftClickListener(this, holder));
		holder.rightImage
				.setOnClickListener(new RightClickListener(this, holder));
		holder.leftImage.setOnLongClickListener(new LeftLongClickListener(
				this, holder));
		holder.rightImage.setOnLongClickListener(new RightLongClickListener(
				this, holder));
		holder.leftRefresh.setOnClickListener(new LeftRefreshListener(this,
				holder));
		holder.rightRefresh.setOnClickListener(new RightRefreshListener(this,
				holder));
		// Both slots share one add area. Tapping it returns to the list screen, and its long press
		// is consumed without any action.
		holder.addLayout.setOnClickListener(new BackToListClickListener(this));
		holder.addLayout.setOnLongClickListener(new NoopLongClickListener(this));
	}

	/**
	 * Rebinds both slots of a row from items. Slot i uses index position*2+i, so row 2 shows items
	 * 4 and 5.
	 */
	private void updateItemViews(ViewHolder holder, int position) {
		ThumbnailImageView img;
		ImageView refresh;
		ImageView check;
		ImageView cover;
		RelativeLayout add;

		int size = items.size();
		for (int i = 0; i < 2; i++) {
			int itemIndex = position * 2 + i;
			img = null;
			refresh = null;
			check = null;
			cover = null;
			add = null;
			switch (i) {
			case 0:
				img = holder.leftImage;
				refresh = holder.leftRefresh;
				check = holder.leftCheck;
				cover = holder.leftCover;
				add = holder.addLayout;
				break;
			case 1:
				img = holder.rightImage;
				refresh = holder.rightRefresh;
				check = holder.rightCheck;
				cover = holder.rightCover;
				add = holder.addLayout;
				break;
			default:
				break;
			}

			// Past the end of the list, as in the right slot of the last row when the count is
			// odd. Index -1 marks the slot empty so clicks ignore it, the image is cleared through
			// an empty URI, and all overlays are hidden, including the shared add area.
			if (itemIndex >= size) { // no item for this slot
				img.setIndex(-1);
				img.setImgName("");
				imageLoader.displayImage("", img, selectOptions,
						imageLoadCallback);
				img.setBackgroundColor(Color.WHITE);
				refresh.setVisibility(View.GONE);
				check.setVisibility(View.GONE);
				cover.setVisibility(View.GONE);
				add.setVisibility(View.GONE);
			} else {
				// Failed download: the refresh button is shown, the image is cleared, and the
				// remote URL is stored as the view's name.
				if (items.get(itemIndex).getDownloadState() == DownloadState.DOWNLOAD_FAILED) {
					refresh.setVisibility(View.VISIBLE);
					img.setIndex(itemIndex);
					img.setImgName(items.get(itemIndex).getUrl());
					img.setImageId(items.get(itemIndex).getImageId());
					imageLoader.displayImage("", img, selectOptions,
							imageLoadCallback);
					img.setBackgroundColor(Color.rgb(226, 226, 226));
				} else {
					refresh.setVisibility(View.GONE);
					String imgUrl = "file://" + items.get(itemIndex).getImagePath();
					img.setIndex(itemIndex);
					img.setImgName(imgUrl);
					img.setImageId(items.get(itemIndex).getImageId());
					// Reloading is skipped when this view last finished loading the same URI, so a
					// rebound row does not flash its placeholder. The callback clears that marker
					// on failure or cancellation, so those cases do reload.
					if (!imgUrl.equals(img.getImageUrlWhenSuccess())) {
						imageLoader.displayImage(imgUrl, img,
								thumbnailOptions, imageLoadCallback);
						img.setBackgroundColor(Color.rgb(226, 226, 226));
					}
				}

				// The cover animates only when its visibility actually changes, so rebinding an
				// unchanged row does not replay the animation.
				if (items.get(itemIndex).isSelected()) {
					check.setVisibility(View.VISIBLE);
					if (cover.getVisibility() != View.VISIBLE) {
						cover.startAnimation(AnimationUtils.loadAnimation(
								activity, AnimResources.image_mg_item_cover_show));
						cover.setVisibility(View.VISIBLE);
					}
				} else {
					check.setVisibility(View.GONE);
					if (cover.getVisibility() != View.GONE) {
						cover.startAnimation(AnimationUtils.loadAnimation(
								activity, AnimResources.image_mg_item_cover_hide));
						cover.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Handles a tap on slot index (0 is left, 1 is right). In selection mode it uses the check
	 * icon's visibility as the current state and toggles the item: it adds or removes the item in
	 * TaskRegistry, sets the selected flag, updates the overlays and the activity's buttons and
	 * count, and then notifies so the rows rebind. Outside selection mode it forwards the item
	 * index to actionListener.onProgress.
	 */
	final void onItemClicked(ViewHolder holder, View view, int index) {
		ImageView check;
		ImageView cover;

		int itemIndex = ((ThumbnailImageView) view).getIndex();
		// Empty slot, marked by updateItemViews; there is nothing to select or open.
		if (itemIndex == -1) {
			return;
		}

		if (index == 0) {
			check = holder.leftCheck;
			cover = holder.leftCover;
		} else {
			check = holder.rightCheck;
			cover = holder.rightCover;
		}

		if (selectMode == true) {
			if (check.getVisibility() == View.GONE) {
				TaskRegistry.addDownloadTask(items.get(itemIndex));
				items.get(itemIndex).setSelected(true);
				check.setVisibility(View.VISIBLE);
				((ImageManageActivity) activity).updateCheckButton(false);
				cover.setVisibility(View.VISIBLE);
				cover.startAnimation(AnimationUtils.loadAnimation(activity,
						AnimResources.image_mg_item_cover_show));
			} else {
				TaskRegistry.removeDownloadTask(items.get(itemIndex));
				items.get(itemIndex).setSelected(false);
				check.setVisibility(View.GONE);
				((ImageManageActivity) activity).updateCheckButton(false);
				cover.startAnimation(AnimationUtils.loadAnimation(activity,
						AnimResources.image_mg_item_cover_hide));
				cover.setVisibility(View.GONE);
			}
			((ImageManageActivity) activity).updateOkButton();
			((ImageManageActivity) activity).showCheckedCount(TaskRegistry
					.getDownloadTaskCount());
			// This re-runs getView. The overlay has already changed here, so updateItemViews sees
			// no visibility change and does not replay the animation.
			notifyDataSetChanged();
		} else {
			actionListener.onProgress(itemIndex);
		}
	}

	/**
	 * The first long press enters selection mode and tells the activity to enter edit mode and
	 * request delete access. Every long press then toggles the pressed item the same way a tap
	 * does in selection mode. The method returns true on every path, so the press is consumed.
	 */
	final boolean onItemLongClicked(ViewHolder holder, View view, int index) {
		ImageView check;
		ImageView cover;

		int itemIndex = ((ThumbnailImageView) view).getIndex();
		if (itemIndex == -1) {
			return true;
		}

		if (selectMode == false) {
			selectMode = true;
			((ImageManageActivity) activity).enterEditMode();
			((ImageManageActivity) activity).requestDeleteAccess();
		}

		if (index == 0) {
			check = holder.leftCheck;
			cover = holder.leftCover;
		} else {
			check = holder.rightCheck;
			cover = holder.rightCover;
		}

		// Only this row's overlays are changed here; no notifyDataSetChanged call follows.
		if (check.getVisibility() == View.GONE) {
			TaskRegistry.addDownloadTask(items.get(itemIndex));
			items.get(itemIndex).setSelected(true);
			check.setVisibility(View.VISIBLE);
			((ImageManageActivity) activity).updateCheckButton(false);
			cover.startAnimation(AnimationUtils.loadAnimation(activity,
					AnimResources.image_mg_item_cover_show));
			cover.setVisibility(View.VISIBLE);

		} else {
			TaskRegistry.removeDownloadTask(items.get(itemIndex));
			items.get(itemIndex).setSelected(false);
			check.setVisibility(View.GONE);
			((ImageManageActivity) activity).updateCheckButton(false);
			cover.startAnimation(AnimationUtils.loadAnimation(activity,
					AnimResources.image_mg_item_cover_hide));
			cover.setVisibility(View.GONE);
		}
		((ImageManageActivity) activity).updateOkButton();
		((ImageManageActivity) activity).showCheckedCount(TaskRegistry
				.getDownloadTaskCount());

		return true;
	}
}
