/*
 * Previews the current wallpaper full screen. When the page cache has data, onCreate shows the
 * bitmap held by the app's ImageLoader in a horizontally scrolling layout centred at half the
 * screen width, adds a three-page icon pager with a page-index image and a lock-screen layout, and
 * registers as a CacheListener. When the cache is empty, it clears StateFlags and opens
 * MainActivity1_4 instead. The back key calls exitPreview, which scrolls back to centre, fades out
 * and finishes once the fade delay has passed.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.datumgr.LinearLayoutWithScroller;
import com.evrovan.wallpaper.image.ImageLoader;
import com.evrovan.wallpaper.imagemanager.CacheEventHandler;
import com.evrovan.wallpaper.imagemanager.CacheListener;
import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.util.StateFlags;

import java.io.File;

/**
 * This activity previews the selected wallpaper in device size.
 */
public class WallpaperPreviewActivity extends Activity implements CacheListener {

	int screenWidth;
	private int screenHeight;

	/** Slides the wallpaper while user scrolls. */
	LinearLayoutWithScroller scrollLayout;
	ViewPager previewPager;
	ImageView indexImage;

	/** Displays the wallpaper of this preview. */
	private ImageViewWP wallpaperView;

	LinearLayout lockLayout;

	PreviewPagerAdapter2 pagerAdapter = null;
	/**
	 * The page the index image shows first; startPage is the page the pager opens on.
	 */
	private final int initialPage = 1;
	/**
	 * Milliseconds, used for every fade and for the delay before finish.
	 */
	private final int animDuration = 200;

	boolean pagerShown = true;
	int touchSlop = 0;

	int startPage = 1;
	String wallpaperId = "";
	/**
	 * Deleted and cleared by most of the cache callbacks below.
	 */
	File tempFile;

	CacheEventHandler imageManager;

	/** Calls this when finalized. */
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/** Fades out the icon pager and hands the fade-in animation to the listener. */
	final void hidePager() {
		// Only the fade-out is started here; the fade-in goes to ShowPageAnimationListener along
		// with this activity.
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(animDuration);
		fadeIn.setFillAfter(true);

		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(animDuration);
		fadeOut.setFillAfter(true);
		fadeOut.setAnimationListener(new ShowPageAnimationListener(this,
				fadeIn));

		previewPager.startAnimation(fadeOut);
	}

	/** Fades out the lock screen layout and hands the fade-in animation to the listener. */
	final void hideLock() {
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(animDuration);
		fadeIn.setFillAfter(true);

		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(animDuration);
		fadeOut.setFillAfter(true);
		fadeOut.setAnimationListener(new HidePageAnimationListener(this,
				fadeIn));

		lockLayout.startAnimation(fadeOut);
	}

	/** Gets the image for the page index. */
	public int getPageIndexRes(int index) {
		// Any index outside 0 to 2 gives -1.
		int resId = -1;
		switch (index) {
		case 0:
			resId = DrawableResources.page_index_0;
			break;
		case 1:
			resId = DrawableResources.page_index_1;
			break;
		case 2:
			resId = DrawableResources.page_index_2;
			break;
		}

		return resId;
	}

	/** Exit preview activity. */
	public void exitPreview() {
		// Scrolls from the current position back to half the width in 200 ms: with width 1080 and
		// scrollX 300, dx is 240 and the scroll ends at 540. invalidate lets the scroller start
		// drawing.
		int offsetX = screenWidth / 2;
		scrollLayout.getScroller().startScroll(scrollLayout.getScrollX(), 0,
				offsetX - scrollLayout.getScrollX(), 0, 200);
		scrollLayout.invalidate();

		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(animDuration);
		fadeOut.setFillAfter(true);

		RelativeLayout mainLayout = (RelativeLayout) findViewById(IdRes.rl_content);
		mainLayout.startAnimation(fadeOut);
		// The finish waits animDuration, so the fade-out can play first.
		new Handler().postDelayed(new FinishPreviewRunnable(this), animDuration);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);

		// An empty page cache sends the user to the main screen instead of building the preview.
		if (PageCache.getDefault().isEmpty()) {
			Intent intent = new Intent(this, MainActivity1_4.class);
			StateFlags.getInstance().setEnabled(false);
			this.startActivity(intent);
			finish();

		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(LayoutRes.activity_wallpaper_preview);

			indexImage = (ImageView) findViewById(IdRes.iv_index);

			touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			scrollLayout = (LinearLayoutWithScroller) findViewById(IdRes.layout_wp);
			// Starts centred at half the width, the same point exitPreview scrolls back to.
			scrollLayout.scrollTo(screenWidth / 2, 0);

			wallpaperView = (ImageViewWP) findViewById(IdRes.iv_wp);
			wallpaperView.setScreenW(screenWidth);
			wallpaperView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			previewPager = (ViewPager) findViewById(IdRes.vp_app_icon);

			lockLayout = (LinearLayout) findViewById(IdRes.layout_lock);

			Intent intent = getIntent();
			wallpaperId = intent.getStringExtra("id");
			
			imageManager = DisplayConfig.getInstance().getImageSource();
			imageManager.addListener(this);

			final Button setBtn = (Button) findViewById(IdRes.ib_bottom_icon);
			setBtn.setOnClickListener(new SetWallpaperClickListener3(this));

			// The adapter and both pager listeners are attached only once.
			if (null == pagerAdapter) {
				pagerAdapter = new PreviewPagerAdapter2(this);
				previewPager.setAdapter(pagerAdapter);
				previewPager.setOnPageChangeListener(pageChangeListener);
				previewPager.setOnTouchListener(touchListener);

				indexImage.setBackgroundResource(getPageIndexRes(initialPage));
			}
			ImageLoader imageLoader = ImageLoader.getInstance(this);
			wallpaperView.setImageBitmap(imageLoader.getImageView().getCurBitmap());
				try {
					// Running out of memory while loading the preview backgrounds is caught, and
					// the screen stays up without them.
					pagerAdapter.setPreviewBackgrounds();
					lockLayout
							.setBackgroundResource(DrawableResources.lock_screen_preview);
				} catch (OutOfMemoryError e) {
				}
			
			previewPager.setCurrentItem(startPage);
		}
	}

	@SuppressLint("NewApi")
	protected void onDestroy() {
		super.onDestroy();
		if (null != imageManager) {
			imageManager.removeListener(this);
		}
		// Cleanup runs only when the preview branch of onCreate ran; it drops the wallpaper
		// bitmap, the lock background and the pager backgrounds. API 16+ uses setBackground, older
		// levels use setBackgroundDrawable.
		if (wallpaperView != null) {
			wallpaperView.setImageBitmap(null);
			if (Build.VERSION.SDK_INT >= 16) {
				lockLayout.setBackground(null);
			} else {
				lockLayout.setBackgroundDrawable(null);
			}
			pagerAdapter.clearBackgrounds();
		}
	}

	/** Touch listener for the icon pager. */
	private View.OnTouchListener touchListener = new PreviewTouchListener(this);

	/** Page change listener for the icon pager. */
	ViewPager.OnPageChangeListener pageChangeListener = new PreviewPageChangeListener(this);

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			exitPreview();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	protected void onPause() {
		super.onPause();
	}

	protected void onRestart() {
		super.onRestart();

	}

	protected void onResume() {
		super.onResume();

		imageManager = DisplayConfig.getInstance().getImageSource();
		imageManager.addListener(this);

	}

	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onResult(Pair result) {
		
	}

	@Override
	public void onItemLoaded(ImageItem item) {
		// Deletes any temporary file and drops the reference.
		if (tempFile != null) {
			tempFile.delete();
			tempFile = null;
		}
	}

	@Override
	public void onItemChanged(ImageItem item) {
		if (tempFile != null) {
			tempFile.delete();
			tempFile = null;
		}
	}

	@Override
	public void onPathChanged(String path) {
	}

	@Override
	public void onSdcardShared() {
		if (tempFile != null) {
			tempFile.delete();
			tempFile = null;
		}
	}

	@Override
	public void onPause2() {
		if (tempFile != null) {
			tempFile.delete();
		}
	}

	@Override
	public void onComplete() {
		if (tempFile != null) {
			tempFile.delete();
			tempFile = null;
		}
	}
}
