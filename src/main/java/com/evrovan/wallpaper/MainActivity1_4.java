/*
 * Hosts the main wallpaper browsing screen. onCreate reads the caller's "Chat_TelNode" and
 * "source" extras and builds a MainPagePresenter with MainViewBuilder from the main frame layout,
 * the right search-and-category view and the left tools view, and that presenter then shows the
 * daily picks. It also registers this activity with the image source from DisplayConfig, records
 * whether a network is active, registers a connectivity receiver, and starts storage migration,
 * tag loading, a page-cache key refresh and a cache-clean thread. onDestroy releases the presenter
 * and removes both registrations. The back key steps out of the side panels before finishing, and
 * a result from a child screen is forwarded to this screen's caller.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;

import com.evrovan.wallpaper.cache.CacheRecord;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.imagemanager.CacheEventHandler;
import com.evrovan.wallpaper.imagemanager.CacheListener;
import com.evrovan.wallpaper.imagemanager.TagLoader;
import com.evrovan.wallpaper.imagemanager.WallpaperMigrator;
import com.evrovan.wallpaper.mainUiMechanism.DialogFactory;
import com.evrovan.wallpaper.mainUiMechanism.MainFrameLayout;
import com.evrovan.wallpaper.mainUiMechanism.MainPagePresenter;
import com.evrovan.wallpaper.mainUiMechanism.MainViewBuilder;
import com.evrovan.wallpaper.mainUiMechanism.SearchAndCateView;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailTag;
import com.evrovan.wallpaper.mainUiMechanism.ViewSide;
import com.evrovan.wallpaper.mainUiMechanism.WallpaperLoader;
import com.evrovan.wallpaper.mainUiMechanism.WpToolsView;
import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.DebugLog;
import com.evrovan.wallpaper.util.StatisticsManager;
import com.evrovan.wallpaper.util.WallpaperConfig;

public class MainActivity1_4 extends Activity implements CacheListener,
		ThumbnailTag {

	/**
	 * Guards the receiver registration so register and unregister each run at most once per
	 * pairing; the flag changes before the call, so an exception from the platform is swallowed
	 * but still counts.
	 */
	private boolean receiverRegistered = false;
	private MainPagePresenter slideController;
	private MainFrameLayout mainLayout;
	private static MainActivity1_4 instance = null;
	private SearchAndCateView searchCateView = null;
	private WpToolsView toolsView = null;
	private CacheEventHandler imageManager;
	private boolean networkReady = false;
	private CacheRecord dataRepository;
	/**
	 * Created with this activity; registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(
			this);
	/**
	 * Starts true and is overwritten in onCreate from the active network info.
	 */
	boolean networkAvailable = true;

	private String source;
	/**
	 * Copied from the "Chat_TelNode" extra (-1 when absent) and passed to the presenter builder.
	 */
	public int chatTelNode;

	/**
	 * Returns null until the first onCreate has run and again once that screen is destroyed.
	 */
	public static MainActivity1_4 getInstance() {
		return instance;
	}

	@Override
	public void onItemLoaded(ImageItem item) {

	}

	private void updateState(final boolean sdcardAvailable) {

	}

	/**
	 * Listens for ConnectivityManager.CONNECTIVITY_ACTION; any exception from registerReceiver is
	 * ignored.
	 */
	private void registerNetworkReceiver() {
		if (!receiverRegistered) {
			receiverRegistered = true;
			try {
				registerReceiver(connectivityReceiver, new IntentFilter(
						ConnectivityManager.CONNECTIVITY_ACTION));
			} catch (Exception ex) {
			}
		}
	}

	private void unregisterNetworkReceiver() {
		if (receiverRegistered) {
			receiverRegistered = false;
			try {
				unregisterReceiver(connectivityReceiver);
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public void onItemChanged(ImageItem item) {
	}

	@Override
	public void onPathChanged(String path) {

	}

	@Override
	public void onSdcardShared() {
	}

	@Override
	public void onPause2() {
	}

	@Override
	public void onComplete() {
	}

	private void setupViews() {

	}

	private void releaseResources() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the chosen background back to the caller.
		if (RESULT_OK == resultCode) {
			// A null extras bundle skips forwarding, and the screen stays open.
			Bundle bundle = data.getExtras();
			if (null != bundle) {
				String bgfileId = bundle.getString("bgfileId");
				// getInt returns 0 when the child did not put a "threadId".
				int threadId = bundle.getInt("threadId");
				Intent intent = new Intent();
				Bundle resultExtras = new Bundle();
				resultExtras.putString("bgfileId", bgfileId);
				resultExtras.putInt("threadId", threadId);
				intent.putExtras(resultExtras);
				MainActivity1_4.this.setResult(RESULT_OK, intent);
				MainActivity1_4.this.finish();
			}
		}
	}

	@Override
	public void onResult(Pair result) {

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView below, or the platform
		// rejects it.
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		// Set before any setup, so code reached from the builder or listeners can already find
		// this screen through getInstance.
		instance = this;
		chatTelNode = getIntent().getIntExtra("Chat_TelNode", -1);
		source = getIntent().getStringExtra("source");

		WallpaperMigrator.chooseStorageDir(this);
		setContentView(LayoutRes.activity_main_1_4);

		// This only logs; startup goes on either way.
		if (!WallpaperConfig.getInstance().getBindPushService()
				|| TextUtils.isEmpty(WallpaperConfig.getInstance()
						.getClientId())) {
			DebugLog.logError("MainActivity",
					"client id is null or server is not binded.");
		}
		DebugLog.logError("MainActivity", "MainActivity");

		imageManager = DisplayConfig.getInstance().getImageSource();
		// Removed again in onDestroy, so the image source does not keep calling a destroyed
		// screen.
		imageManager.addListener(this);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		mainLayout = (MainFrameLayout) findViewById(IdRes.main_layout);
		mainLayout.initScreenMetrics();

		searchCateView = (SearchAndCateView) findViewById(IdRes.layout_right);
		toolsView = (WpToolsView) findViewById(IdRes.layout_left);

		searchCateView.initViews();

		MainViewBuilder builder = new MainViewBuilder();

		slideController = builder.setController(new WallpaperLoader())
				.setFrameLayout(mainLayout).setSearchView(searchCateView)
				.setToolsView(toolsView)
				.setActivity(MainActivity1_4.this, chatTelNode, source).build();

		// The slide listener is attached before the daily picks are shown.
		mainLayout.setOnSlideListener(slideController);
		slideController.showDailyBoutique();

		setupViews();
		CommonUtils.setDebugMode(false);

		// No active network (null info) or an unavailable one counts as offline.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isAvailable()) {
			networkAvailable = false;
		} else {
			networkAvailable = true;
		}

		registerNetworkReceiver();

		WallpaperMigrator.startMigration(getApplicationContext());
		// Passes no Handler, so nothing is posted back to this screen.
		TagLoader.startInitTags(getApplicationContext(), (Handler) null);
		updateState(false);

		PageCache.getDefault().refreshKey();

		// A new cleanup thread is started on every creation of this screen.
		new CacheCleanThread(this).start();

		// The statistics event is reported only when consumeFirstLaunch returns true.
		if (WallpaperConfig.getInstance().consumeFirstLaunch()) {
			StatisticsManager.getInstance().report(14, new String[] { "" });
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 builds the quit dialog with the exit listeners, id 1 the update dialog from
		// dataRepository, and any other id falls back to the platform.
		switch (id) {
		case 0:
			return DialogFactory.createQuitDialog(this,
					new ExitDialogPositiveListener(this),
					new ExitDialogNegativeListener(this));
		case 1:
			return DialogFactory.createUpdateDialog(this, dataRepository);
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		slideController.release();
		releaseResources();

		unregisterNetworkReceiver();
		// Resets the stored feedback text to an empty string when the screen goes away.
		WallpaperConfig.getInstance().setFeedBackContet("");

		if (null != imageManager) {
			imageManager.removeListener(this);
		}
		// Clears the static only if it still points here, so a newer screen created before this
		// one is destroyed stays reachable.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press (repeat count 0): from the left view it toggles to the
		// right view; in the right view it leaves search mode if search is on, otherwise toggles
		// to the left view; with no side view shown it finishes. The press is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && (event.getRepeatCount() == 0)) {
			ViewSide showType = mainLayout.getShowType();
			DebugLog.logVerbose("TAG", "showType:" + showType);
			if (showType == ViewSide.LEFT_VIEW) {
				mainLayout.toggleRightView();
			} else if (showType == ViewSide.RIGHT_VIEW) {
				if (searchCateView.isSearchEnabled()) {
					mainLayout.hideRightView();
					searchCateView.cateHelper.exitSearchMode();
				} else {
					mainLayout.toggleLeftView();
				}
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	protected void onResume() {
		super.onResume();
	}
}
