/*
 * Full-screen activity that pages through cached wallpaper images and offers share, set-wallpaper,
 * lock-screen and download actions. onCreate maps the intent's source type to a preview type and
 * stores it as the ImageLoader option; getStartIndex and getImageCount both branch on that option
 * to read the start page and page count from PageCache. The click, page and load listeners are
 * separate classes built with this activity and work through its package-visible fields such as
 * currentIndex, viewPager, progressDialog, tempFile and saving. Results of background work arrive
 * through the ShareResultListener and CacheListener callbacks, most of which delete tempFile and
 * resolve the open progress dialog with a message. The back key, through finishWithResult, returns
 * nextPageLoaded and wallpaperPreviewed to the caller.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.cache.PageEntry;
import com.evrovan.wallpaper.cache.PageResult;
import com.evrovan.wallpaper.datumgr.ImageGroupData;
import com.evrovan.wallpaper.datumgr.PreviewActivityHolder;
import com.evrovan.wallpaper.datumgr.ShareHelper;
import com.evrovan.wallpaper.datumgr.ShareManager;
import com.evrovan.wallpaper.datumgr.ShareResultListener;
import com.evrovan.wallpaper.datumgr.ShareViewController;
import com.evrovan.wallpaper.datumgr.ShareViewListener;
import com.evrovan.wallpaper.datumgr.setter.WallpaperSetterChooser;
import com.evrovan.wallpaper.events.EventHub;
import com.evrovan.wallpaper.image.ImageListener;
import com.evrovan.wallpaper.image.ImageLoader;
import com.evrovan.wallpaper.imagemanager.CacheEventHandler;
import com.evrovan.wallpaper.imagemanager.CacheListener;
import com.evrovan.wallpaper.mainUiMechanism.LoadRequest;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.ImageSourceType;
import com.evrovan.wallpaper.util.StateFlags;
import com.evrovan.wallpaper.util.StatisticsManager;

import java.io.File;

/**
 * 功能：展示图片预览的包括标题分享控制的大图层
 */
public class ImagePreviewActivity extends Activity implements ShareResultListener, CacheListener
{
	/**
	 * Pager position of the page on screen; it is also the tag used with findViewWithTag to reach
	 * that page's ImageViewGroup.
	 */
	int currentIndex;

	/**
	 * Caller name from the "source" extra; bindViewListeners calls equals on it, so the extra must
	 * be present, and the value "SettingActivity" hides the set-background button.
	 */
	private String source;
	/**
	 * Set true in onCreate for list-based types or single-page states, and in onFailure when a
	 * merged page result reports a total of 1.
	 */
	boolean shouldRefresh = false;
	// 是否请求下一页
	boolean nextPageLoaded = false;
	/**
	 * Sent back to the caller as "wp_previewed" by finishWithResult.
	 */
	private boolean wallpaperPreviewed = false;

	ImageViewPager viewPager;
	/**
	 * Page count from getImageCount in initPager, recomputed in onFailure after a type 4 request
	 * merges new data.
	 */
	int imageCount = 0;

	/**
	 * Registered only on the non-empty-cache path of onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver closeDialogReceiver = null;

	PreviewPagerAdapter pagerAdapter;
	ShareHelper shareHelper;
	/**
	 * Tracks whether the activity is between onResume and onPause.
	 */
	boolean resumed = false;
	/**
	 * When true, a result for request code 2 makes operateHelper call setGroupPrimary on the
	 * current page.
	 */
	boolean pendingUpdate = false;

	/**
	 * Starts at 5; onCreate replaces it with detectRom, and any other value shows the
	 * lock-wallpaper hint.
	 */
	int romType = 5;
	/**
	 * Its listener is this activity from the end of onCreate until onDestroy clears it.
	 */
	ShareManager lifecycleHelper = new ShareManager();

	/**
	 * Deleted, and usually nulled, by each result callback that resolves progressDialog.
	 */
	File tempFile = null;
	AlertDialog progressDialog = null;
	// true while the dialog belongs to a save (下载), which neither sets a background nor closes
	boolean saving = false;

	/**
	 * Fetched again and re-registered on every onResume; the listener is removed in onDestroy.
	 */
	CacheEventHandler imageManager;

	// 当前的预览页对应的 数据源的ID
	public int threadId;

	Handler handler = new PreviewResultHandler(this);

	// 处理图标操作浮动层状态
	ShareViewController operateHelper;

	private OnActionListener operateListener = new ActionListenerImpl(this);

	/**
	 * 取得预览类型
	 */
	private int getPreviewType()
	{
		// Maps the ImageSourceType extra to a number from 0 to 8, which becomes the ImageLoader
		// option; a missing extra or an unlisted type gives 0, and search versus category is split
		// by the "search" boolean into 2 or 0.
		if (getIntent().getSerializableExtra("type") != null)
		{
			int type = 0;
			ImageSourceType sourceType = (ImageSourceType) getIntent().getSerializableExtra("type");
			switch (sourceType)
			{
			case MY_SEARCH_OR_CATE:
				type = getIntent().getBooleanExtra("search", false) ? 2 : 0;
				break;
			case MY_DIALY:
				type = 1;
				break;
			case MY_ERJI_CATE:
				type = 3;
				break;
			case MY_SCAN:
				type = 4;
				break;
			case MY_AUTO_CHANGE:
				type = 5;
				break;
			case MY_DOWNLOAD:
				type = 6;
				break;
			case MY_ZHUSHOU:
				type = 7;
				break;
			case MY_IMPORT:
				type = 8;
				break;
			default:
				type = 0;
				break;
			}
			return type;
		}
		return 0;
	}

	/**
	 * 取得初始的索引
	 */
	private int getStartIndex()
	{
		// Options 0 and 3 add one to the "index" extra and option 8 subtracts one, matching
		// getImageCount, which adds one page for 0 and 3 and removes one for 8; an unknown option
		// leaves -1.
		int index = -1;
		switch (ImageLoader.getInstance().getOptions())
		{
		case 0:
		case 3:
			index = getIntent().getExtras().getInt("index") + 1;
			break;
		case 1:
			int position = getIntent().getExtras().getInt("position");
			int pos = getIntent().getExtras().getInt("index");
			// A position of -1 starts at page 0; otherwise PageCache converts the page position
			// and item index into a flat offset.
			index = position == -1 ? 0 : PageCache.getDefault().getOffset(position, pos);
			break;
		case 2:
			index = getIntent().getExtras().getInt("index");
			break;
		case 4:
			index = getIntent().getExtras().getInt("index");
			break;
		case 5:
			index = getIntent().getExtras().getInt("index");
			break;
		case 6:
			index = getIntent().getExtras().getInt("index");
			break;
		case 7:
			index = getIntent().getExtras().getInt("index");
			break;
		case 8:
			index = getIntent().getExtras().getInt("index") - 1;
			break;
		}
		return index;
	}

	/**
	 * 刷新Pager之后数据集变化，取得当前类型的内容数量
	 */
	private int getImageCount()
	{
		// Example: with option 3 and 10 items in the current page the count is 11; with option 8
		// and a list of 10 it is 9; a null list gives 0.
		int count = 0;
		switch (ImageLoader.getInstance().getOptions())
		{
		case 0:
			count = PageCache.getDefault().getPending().size() + 1;
			break;
		case 1:
			count = PageCache.getDefault().getLinkCount();
			break;
		case 2:
			count = PageCache.getDefault().getPending().size();
			break;
		case 3:
			int pos = PageCache.getDefault().getPosition();
			PageEntry ent = PageCache.getDefault().getPage(pos);
			count = ent.items.size() + 1;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			if (PageCache.getDefault().getList() != null)
			{
				count = PageCache.getDefault().getList().size();
				if (ImageLoader.getInstance().getOptions() == 8)
				{
					count--;
				}
			}
			break;
		}
		return count;
	}

	/**
	 * 为各控件设置事件监听器
	 */
	private void bindViewListeners()
	{
		ImageViewPager pager = (ImageViewPager) findViewById(R.id.vp_big_image);
		pager.setOnPageChangeListener(getPageChangeListener());

		TextView tv_set_wallpaper = (TextView) findViewById(R.id.tv_set_wallpaper);
		tv_set_wallpaper.setOnClickListener(getSetWallpaperListener());

		TextView tv_image_info = (TextView) findViewById(R.id.tv_image_info);
		tv_image_info.setOnClickListener(getImageInfoListener());

		TextView tv_wallpaper_preview = (TextView) findViewById(R.id.tv_wallpaper_preview);
		tv_wallpaper_preview.setOnClickListener(getPreviewListener());

		TextView tv_set_all_background = (TextView) findViewById(R.id.tv_image_set_allbackground);
		tv_set_all_background.setOnClickListener(getSetAllBackgroundListener());
		TextView tv_set_background = (TextView) findViewById(R.id.tv_image_set_background);
		tv_set_background.setOnClickListener(getSetBackgroundListener());

		// Only the "SettingActivity" caller loses the set-background button.
		if (source.equals("SettingActivity"))
		{
			tv_set_background.setVisibility(View.GONE);
		} else
		{
			if (source.equals("SettingActivity"))
			{
				tv_set_background.setVisibility(View.VISIBLE);
			}
		}

		TextView tv_obtain_image = (TextView) findViewById(R.id.tv_image_download);
		tv_obtain_image.setOnClickListener(getDownloadListener());
	}

	/**
	 * 为设置背景照片控件设置监听器
	 */
	private View.OnClickListener getSetBackgroundListener()
	{
		return new SetWallpaperClickListener(this);
	}

	/**
	 * 为设置全部背景控件设置监听器
	 */
	private View.OnClickListener getSetAllBackgroundListener()
	{
		return new SetWallpaperAltClickListener(this);
	}

	/**
	 * 为设置壁纸按钮设置事件监听器
	 */
	private View.OnClickListener getSetWallpaperListener()
	{
		return new SetWallpaperClickListener2(this);
	}

	/**
	 * 为查看图片信息按钮设置事件监听器
	 */
	private View.OnClickListener getImageInfoListener()
	{
		return new ShareClickListener2(this);
	}

	/**
	 * 为壁纸预览控件设置事件监听器
	 */
	private View.OnClickListener getPreviewListener()
	{
		return new SetLockWallpaperClickListener(this);
	}

	/**
	 * 为下载图片控件设置监听器
	 */
	private View.OnClickListener getDownloadListener()
	{
		return new DownloadClickListener(this);
	}

	/**
	 * 将得到的ViewPager控件的事件监听器设置抽象为一个函数
	 * 
	 * @return 一个监听ViewPager控件的页面滚动或页面选择被改变事件的监听器
	 */
	private ViewPager.OnPageChangeListener getPageChangeListener()
	{
		return new PageChangeListener(this);

	}

	/**
	 * 显示分享弹出窗口
	 */
	final void showSharePopup()
	{
		ImageViewGroup group = (ImageViewGroup) viewPager.findViewWithTag(currentIndex);
		String imageId = group.getIv().getImageId();

		// The logged event id depends on whether the operate panel is expanded.
		int eventId = 53;
		if (operateHelper.isExpanded())
		{
			eventId = 108;
		}

		StatisticsManager.getInstance().logEvent(eventId, new String[]
		{ imageId });

		// 初始化一个PopupWindow
		final int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		LayoutInflater inflater = LayoutInflater.from(ImagePreviewActivity.this);
		LinearLayout layout = (LinearLayout) inflater.inflate(LayoutRes.popup_share, null);
		// 计算LinearLayout的实际宽度和高度
		int w = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		int h = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
		layout.measure(w, h);
		height = layout.getMeasuredHeight();

		PopupWindow window = new PopupWindow(getWindow().getDecorView(), width, height, true);
		// A background drawable is set so that outside touches can dismiss the popup on older
		// platform versions.
		window.setBackgroundDrawable(new ColorDrawable(0));

		// 设置各个图标的监听器
		ImageView sinaWeiboImageView = (ImageView) layout.findViewById(R.id.iv_sina_weibo);
		// Each share icon carries the popup in its tag, giving its click listener a handle to the
		// window.
		sinaWeiboImageView.setTag(window);
		sinaWeiboImageView.setOnClickListener(getSinaWeiboListener());

		ImageView weixinRecommendImageView = (ImageView) layout.findViewById(R.id.iv_wechat_recommend);
		weixinRecommendImageView.setTag(window);
		weixinRecommendImageView.setOnClickListener(getWechatRecommendListener());

		ImageView weixinShareImageView = (ImageView) layout.findViewById(R.id.iv_wechat_share);
		weixinShareImageView.setTag(window);
		weixinShareImageView.setOnClickListener(getWechatShareListener());

		ImageView otherSharesImageView = (ImageView) layout.findViewById(R.id.iv_more);
		otherSharesImageView.setTag(window);
		otherSharesImageView.setOnClickListener(getMoreListener());

		window.setContentView(layout);

		window.setWidth(width);
		window.setHeight(height);

		// 设置动画效果
		window.setAnimationStyle(StyleResources.popup_share_style);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);

		// Anchored bottom-left with no offset, the full-width popup sits along the bottom edge of
		// the screen.
		window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	/**
	 * 判断当前的图片是否已加载完毕，否则Toast提示等待图片加载
	 */
	final boolean checkImageReady()
	{
		// Returns false without a toast when the current page view has not been built yet.
		ImageViewGroup group = (ImageViewGroup) viewPager.findViewWithTag(currentIndex);
		if (group == null)
		{
			return false;
		}
		DatuImageView iv = group.getIv();
		if (iv == null)
		{
			return false;
		}

		// Status 0 or -1 means still loading and 1 means the load failed; any other status counts
		// as ready.
		if (iv.getStatus() == 0 || iv.getStatus() == -1)
		{
			CommonUtils.showToast(this, getString(R.string.wp_loading));
			return false;
		} else if (iv.getStatus() == 1)
		{
			CommonUtils.showToast(this, getString(R.string.wp_load_err));
			return false;
		}
		return true;
	}

	/**
	 * 结束预览界面并返回结果
	 */
	final void finishWithResult()
	{
		// Detaching the loader's view and cancelling pending loads before finishing keeps late
		// loads from landing in a closing activity.
		ImageLoader.getInstance().setImageView(null);
		ImageLoader.getInstance().cancelAll();

		Intent intent = new Intent();
		intent.putExtra("next_page_loaded", nextPageLoaded);
		intent.putExtra("wp_previewed", wallpaperPreviewed);
		// The caller reads the extras under result code 1.
		setResult(1, intent);

		finish();
		overridePendingTransition(AnimResources.stay, AnimResources.out_from_top);

	}

	private View.OnClickListener getSinaWeiboListener()
	{
		return new WeiboShareClickListener(this);
	}

	private View.OnClickListener getWechatRecommendListener()
	{
		return new WeixinShareClickListener(this);
	}

	private View.OnClickListener getWechatShareListener()
	{
		return new PengyouShareClickListener(this);
	}

	private View.OnClickListener getMoreListener()
	{
		return new MoreShareClickListener(this);
	}

	/**
	 * 更改视图的偏移量
	 * 
	 * @param offset
	 *            偏移量
	 */
	public void updateOperate(int offset)
	{
		operateHelper.setOperateLayoutOffset(offset);
	}

	@Override
	public void onResult(Pair ret)
	{
		// Each result callback deletes the temporary file, then resolves the progress dialog once.
		// It nulls the dialog so a later callback does not update it again. Only a background set
		// hands the result back and closes the preview.
		if (tempFile != null)
		{
			tempFile.delete();
			tempFile = null;
		}

		if (progressDialog != null && saving)
		{
			CommonUtils.updateDialog(progressDialog, getString(R.string.download_complete), 0, new Handler());
			progressDialog = null;
		} else if (progressDialog != null)
		{
			// The Pair result is passed on so the dialog can report whether setting the background
			// succeeded.
			CommonUtils.updateDialogWithResult(ret, ImagePreviewActivity.this, progressDialog, getString(R.string.is_set_bg_success), 0, new Handler());
			progressDialog = null;
		}
	}

	@Override
	public void onSuccess(Object result, LoadRequest request)
	{

	}

	@Override
	public void onItemLoaded(ImageItem item)
	{
		// Reports a save failure and clears the dialog so later callbacks leave it alone.
		if (tempFile != null)
		{
			tempFile.delete();
			tempFile = null;
		}

		if (progressDialog != null)
		{
			CommonUtils.updateDialog(progressDialog, getString(R.string.save_failure), 0, new Handler());
			progressDialog = null;
		}

	}

	@Override
	public void onFailure(Object result, LoadRequest request)
	{
		// Request type 1 only reports a network error; type 4 carries a PageResult that is merged
		// into the cache.
		if (request.getRequestType() == 1)
		{
			CommonUtils.showToast(ImagePreviewActivity.this, getString(R.string.net_err));
		} else if (request.getRequestType() == 4)
		{
			PageResult pageResult = (PageResult) result;

			PageCache.getDefault().mergeUpdate(pageResult);
			// Page groups are reset after the merge so the pager rebuilds from the updated cache.
			pagerAdapter.resetGroupsForPosition();

			int position = PageCache.getDefault().getPosition();
			PageEntry pageEntry = PageCache.getDefault().getPage(position);
			if (pageEntry != null)
			{
				// As in getImageCount option 3, the count is the page's items plus one: a page of
				// 20 items gives 21.
				imageCount = pageEntry.items.size();
				imageCount++;
				if (pageResult.total == 1)
				{
					shouldRefresh = true;
				} else
				{
					shouldRefresh = false;
				}
			}
		}
	}

	@Override
	public void onItemChanged(ImageItem item)
	{
		if (tempFile != null)
		{
			tempFile.delete();
			tempFile = null;
		}

		if (progressDialog != null)
		{
			// Reports that the wallpaper already exists in the library.
			CommonUtils.updateDialog(progressDialog, getString(R.string.wall_lib_exixt_wallpaer), 0, new Handler());
			progressDialog = null;
		}

	}

	@Override
	public void onPathChanged(String paths)
	{

	}

	@Override
	public void onSdcardShared()
	{
		if (tempFile != null)
		{
			tempFile.delete();
			tempFile = null;
		}

		if (progressDialog != null)
		{
			CommonUtils.updateDialog(progressDialog, getString(R.string.sdcard_usb_shared), 0, new Handler());
			progressDialog = null;
		}
	}

	@Override
	public void onPause2()
	{
		if (tempFile != null)
		{
			tempFile.delete();
		}

		if (progressDialog != null)
		{
			CommonUtils.updateDialog(progressDialog, getString(R.string.sdcard_no_mounted), 0, new Handler());
			progressDialog = null;
		}
	}

	@Override
	public void onComplete()
	{
		if (tempFile != null)
		{
			tempFile.delete();
			tempFile = null;
		}

		if (progressDialog != null)
		{
			// Shows the same not-mounted message as onPause2.
			CommonUtils.updateDialog(progressDialog, getString(R.string.sdcard_no_mounted), 0, new Handler());
			progressDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result goes to EventHub first, whatever the request code.
		EventHub.getInstance().onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case 2:
			if (pendingUpdate)
			{
				operateHelper.setGroupPrimary(currentIndex, null);
			}
			break;
		case 3:
			// Codes 3 and 4 pass the returned "str" extra together with the code, so the helper
			// knows which field it fills.
			if (resultCode == 1)
				operateHelper.setTitleOrContent(data.getExtras().getString("str"), requestCode);
			break;
		case 4:
			if (resultCode == 1)
				operateHelper.setTitleOrContent(data.getExtras().getString("str"), requestCode);
			break;
		// Codes 1 and 6 are consumed here and do not reach super.
		case 1:
			break;
		case 6:
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle bd = getIntent().getExtras();
		threadId = bd.getInt("threadId");
		source = bd.getString("source");
		int previewType = getPreviewType();

		// With an empty cache the activity relaunches the main screen and finishes without any
		// setup, so pagerAdapter and the receiver stay null; onDestroy and onResume rely on that.
		if (PageCache.getDefault().isEmpty())
		{
			// 缓存数据为空时回到主界面
			Intent intent = new Intent(this, MainActivity1_4.class);
			StateFlags.getInstance().setEnabled(false);
			startActivity(intent);
			finish();
		} else
		{
			PreviewActivityHolder.setActivity(this);

			// The window feature has to be requested before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(LayoutRes.activity_image_preview);

			if (android.os.Build.VERSION.SDK_INT >= 14)
			{
				// Navigation is hidden only on API 14 and above and only for the two listed
				// models.
				if (Build.MODEL.equals("M040") || Build.MODEL.equals("M351"))
				{
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				}
			}
			ImageLoader.getInstance(this).init();
			// The option must be set before getStartIndex and initPager, which both switch on it.
			ImageLoader.getInstance().setOptions(previewType);

			currentIndex = getStartIndex();
			// The start index also serves as the loader's request id.
			ImageLoader.getInstance().setRequestId(currentIndex);
			viewPager = (ImageViewPager) findViewById(R.id.vp_big_image);
			shareHelper = new ShareHelper(this);

			operateHelper = new ShareViewController(this);
			operateHelper.readStatusBarHeight();
			operateHelper.setOperateLayout((ImageOperateLayout) findViewById(R.id.include_image_operate));
			operateHelper.setContainer((FrameLayout) findViewById(R.id.fl_bottom));
			operateHelper.setBottomLayout((LinearLayout) findViewById(R.id.layout_detail));

			operateHelper.setDecorImage1((ImageView) findViewById(R.id.iv_sina_weibo));
			operateHelper.setDecorImage2((ImageView) findViewById(R.id.iv_weixin_recommend));
			operateHelper.setDecorImage3((ImageView) findViewById(R.id.iv_weixin_share));
			operateHelper.setViewPager(viewPager);
			operateHelper.setListener(imageCallback);

			// Refresh is enabled for every list-based type, and for the paged types 0, 1 and 3
			// only when the cache reports the single-page state checked for each.
			if (previewType == 2 || previewType == 4 || previewType == 5 || previewType == 6 || previewType == 7 || previewType == 8 || (PageCache.getDefault().getVersion() == 1 && previewType == 0) || (PageCache.getDefault().getLastPage() == 1 && previewType == 1) || (PageCache.getDefault().getSelectedPageNumber() == 1 && previewType == 3))
			{
				shouldRefresh = true;
			}

			bindViewListeners();
			closeDialogReceiver = new HomeKeyReceiver(this);
			registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

			imageManager = DisplayConfig.getInstance().getImageSource();
			imageManager.addListener(this);

			// initPager needs viewPager, operateHelper and operateListener, so it runs after they
			// are set up.
			initPager();

			romType = new WallpaperSetterChooser(this).detectRom();
			if (romType != 5)
			{
				((ImageOperateLayout) findViewById(R.id.include_image_operate)).showLockWallpaperHint();
			}

			lifecycleHelper.setListener(this);
		}
	}

	private void initPager()
	{
		// The adapter builds pages from PageCache through the current option; imageCount is taken
		// only after it is attached.
		pagerAdapter = new PreviewPagerAdapter(ImagePreviewActivity.this, viewPager, operateListener, operateHelper);
		pagerAdapter.setImageLoadListener(wallpaperCallback);
		viewPager.setImagePagerAdapter(pagerAdapter);

		imageCount = getImageCount();

		viewPager.setCurSel(currentIndex);
		viewPager.setCurrentItem(currentIndex);
	}

	private ImageListener wallpaperCallback = new PreviewImageLoadListener(this);

	ImageGroupData dataListener = new PreviewActionListener(this);

	private ShareViewListener imageCallback = new PreviewStatListener(this);

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		lifecycleHelper.clearListener();

		PreviewActivityHolder.setActivity(null);
		// pagerAdapter is non-null only when onCreate took the full setup path, so this guard also
		// keeps unregisterReceiver from running for a receiver never registered.
		if (pagerAdapter != null)
		{
			ImageViewGroup[] viewGroups = pagerAdapter.getViewGroups();
			// Each page's current bitmap is handed back to the loader for recycling.
			for (ImageViewGroup group : viewGroups)
			{
				DatuImageView imageView = group.getIv();
				Bitmap bmp = imageView.getCurBitmap();
				ImageLoader.getInstance().recycleBitmap(bmp);

			}

			DisplayConfig.getInstance().setActive(false);
			unregisterReceiver(closeDialogReceiver);
			if (imageManager != null)
			{
				imageManager.removeListener(this);
			}
		}
	}

	/**
	 * 处理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean value = true;
		// Only the first back event acts; repeats and other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			// 按返回键
			if (operateHelper.isExpanded())
			{
				operateHelper.setGroupSecondary(currentIndex, null);
			} else
			{
				ImageViewGroup group = (ImageViewGroup) viewPager.findViewWithTag(currentIndex);
				if (group != null)
				{
					String imageId = group.getIv().getImageId();
					StatisticsManager.getInstance().logContextEvent(this, 3, new String[]
					{ imageId });
				}

				finishWithResult();
			}
		} else
		{
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The image source is fetched again and this activity re-registered as its listener on
		// every resume.
		DisplayConfig.getInstance().setActive(true);
		imageManager = DisplayConfig.getInstance().getImageSource();
		imageManager.addListener(this);

		resumed = true;
		// pagerAdapter is null when onCreate finished early on an empty cache.
		if (pagerAdapter != null)
			pagerAdapter.updateGroupTemplates();
	}
}
