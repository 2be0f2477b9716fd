/*
 * Builds one shared snapshot of screen metrics, device-model support and local storage paths, kept
 * in public static fields that any class can read. The private constructor fills the screen fields
 * from the Context's DisplayMetrics and Configuration. It then joins the app files directory, with
 * a fixed fallback, to fixed subpaths, and finally sets up the device-id map, UpdateConfig and the
 * initExtra hook. Most path and screen fields stay null or zero until the first getInstance call.
 * The network and screen helpers are static and can also be called on their own.
 */
package com.dramelix.update;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AppEnvironment {
	
	public static boolean devFlag = false;
	
	public static float defaultScale = 1.0f;
	
	//默认的图片长宽限制
	public static int defaultLimit = 9999;
	
	//默认的图片大小限制
	public static int defaultSize = 2080;
	
	//图片颜色转换矩阵，RGB各减90
	public static float[] colorMatrix = { 
		1, 0, 0, 0, -90,
		0, 1, 0, 0, -90,
		0, 0, 1, 0, -90,
		0, 0, 0, 1, 0 }; 
	
	/**
	 * Both theme-net paths are fixed absolute external-storage strings set when the class loads,
	 * unlike the directory fields below, which only the constructor fills.
	 */
	public static String themeNetDir="/sdcard/Android/data/com.sohu.inputmethod.sogou/files/sga/theme_net/";
	public static String themeNetRootDirValue="/sdcard/Android/data/com.sohu.inputmethod.sogou/files/sga/theme_net/";  
	
	//各级本地文件目录
	public static String improveDir;
	public static String dualisticDictDir;
	/**
	 * Holds a bare file name with no directory; callers must join it with dualisticDictDir.
	 */
	public static String dualisticDictFile;
	public static String dictDir;
	public static String bigramFile;
	
	/**
	 * These theme file fields, like the other *File name fields set to plain names in the
	 * constructor, hold no directory prefix.
	 */
	public static String themeRecommendFile;
	public static String themeSortFile;
	public static String themeSearchFile;
	public static String themeSearchKeywordFile;
	public static String themeAdFile;
	public static String hotDictDir;
	public static String hotDictFile;
	public static String recommendDir;
	public static String appRecommendFile;
	public static String recommendAdDir;
	public static String recommendIconCacheDir;
	public static String recommendApkCacheDir;
	public static String openPlatformDir;
	public static String openPlatformFile;
	public static String openPlatformUserFile;
	public static String platformDir;
	public static String platformAppFile;
	public static String platformIconCacheDir;
	public static String platformApkCacheDir;
	public static String platformImgCacheDir;
	public static String platformAdDir;
	public static String dimCodeDir;
	public static String dimCodeUrlFile;
	public static String dimCodePreviewFile;
	public static String qrCodeDownloadDir;
	
	public static String sdExpressionDir;
	public static String expressionPackagesDir;
	public static String infoFile;
	public static String cacheImageFile;
	
	public static String expressionRepoDir;
	public static String expressionRepoListFile;
	public static String expressionIconsDir;
	public static String expressionPreviewsDir;
	
	public static float density;
	public static float scaledDensity;
	/**
	 * getScreenInches applies its densityDpi correction only when this is above 3.
	 */
	public static int sdkLevel;
	
	public static double screenInches;
	/**
	 * True when the short screen side is at least 550 dp, as decided by isLargeScreen.
	 */
	public static boolean isTablet;
	/**
	 * False only for the model names listed in the constructor's pipe-delimited string.
	 */
	public static boolean isSupportedModel;
	
	/**
	 * 当前屏幕分辨率
	 */
	public static String screenSize;
	
	/**
	 * 屏幕分辨率的短边
	 */
	public static int minScreenPixels;
	
	/**
	 * 屏幕分辨率的长边
	 */
	public static int maxScreenPixels;
	
	/**
	 * Private, so instances come only from getInstance; every assignment here writes a static
	 * field, so the values are shared by all callers.
	 */
	private AppEnvironment(Context ctx) {
		
		screenSize = getScreenSize(ctx);
		
		minScreenPixels = getMinScreenPixels(ctx);
		
		maxScreenPixels = getMaxScreenPixels(ctx);
		
		density = getDensity(ctx);
		
		scaledDensity = getScaledDensity(ctx);
		
		screenInches = getScreenInches(ctx);
		
		isTablet = isLargeScreen(ctx);
		
		// Wrapping both the list and Build.MODEL in pipes forces a whole-name match: model R801
		// matches |R801| but is not found inside |R801T|.
		isSupportedModel = !"|R801|R803|R805|R807|R801T|R803T|R805T|R807T|".contains("|" + Build.MODEL + "|");
		
		try {
			// Any exception here, including a NullPointerException from a null getFilesDir result,
			// falls back to a fixed internal path, so later concatenations still have a base.
			filesDir = ctx.getFilesDir().getAbsolutePath();
		} catch (Exception e) {
			filesDir = "/data/data/com.sohu.inputmethod.sogou/files/";
		}
		
		// getAbsolutePath gives no trailing separator, so each suffix starts with a slash; a files
		// directory of /a/files gives /a/files/.theme/.
		themeDir = filesDir + "/.theme/";
		//皮肤资源
		sogouThemeDir =filesDir + "/.theme/sogou/";
		//搜狗定制皮肤
		sogouCustomDir =filesDir + "/.theme/sogou_custom/";
		//搜狗定制号码皮肤
		customKbDir =sogouCustomDir +"kb/";
		//定制键盘背景路径
		customBtDir=sogouCustomDir +"bt/";
		//下载的临时文件
		downloadDir = filesDir + "/download/";
		
		themeRootDir = filesDir + "/theme/";
		
		themesDir = filesDir + "/themes/";
		
		//语音输入识别结果存放目录
		voiceDir = filesDir+ "/voice/";
		
		// This and the following media directories are fixed external-storage paths that ignore
		// filesDir.
		sdVoiceDir =
		
		//将内存卡区分存储
		"/sdcard/sogou/voice/";
		
		//彩信附件存放目录
		mmsPartDir= 
				//将内存卡区分存储
				"/sdcard/sogou/mms_part/";
		
				audioDir= 
						//将内存卡区分存储
						"/sdcard/sogou/audio/";
				imageDir =
						//将内存卡区分存储
						"/sdcard/sogou/image/";
		multimediaDir = filesDir + "/multimedia/";
		
		sdDownloadDir=	
		//将内存卡区分存储
		"/sdcard/Android/data/com.sohu.inputmethod.sogou/files/download/";
		
		messageTmpFile = filesDir + "/messagetmp.xml";
		
		sogouApkFile = filesDir + "/SogouIME.apk";
		
		hiddenDictDir= filesDir + "/.dict/";	
		speexDir = filesDir + "/.dict/speex_sogou";
		themeExtractDir= filesDir + "/.dict/theme_extract";
		keymapDir =filesDir + "/keymap/";
		// keymapDir already ends in a slash, so no separator is added here.
		keymapFile =  keymapDir + "keymap.ini";
		mapFile = filesDir + "/.map";
		dictRootDir = filesDir + "/dict/";
		pcDictZip = filesDir + "/pc_dict.zip";
		backupDictZip = filesDir + "/backup_dict.zip";
		restoreDictZip = filesDir + "/restore_dict.zip";
		themeWidgetDir = filesDir + "/themewidget/";
		// Bare name of the file that messageTmpFile points to under filesDir.
		messageTmpName = "messagetmp.xml";
		voiceDictZip=filesDir+ "/voice/voice_dict.zip";
		voiceTxtFile = filesDir+ "/voice/voice_txt.txt";
		
		
		improveDir = filesDir+ "/improve/";
		dualisticDictDir = filesDir + "/dualisticdict/";
		dualisticDictFile = "dualisticdict.xml";
		// Same path as hiddenDictDir; bigramFile on the next line needs dictDir set first.
		dictDir= filesDir + "/.dict/";
		bigramFile = dictDir + "sgim_bigram.bin";
		themeRecommendFile = "theme_recommend.xml";
		themeSortFile = "theme_sort.xml";
		themeSearchFile = "theme_search.xml";
		themeSearchKeywordFile = "theme_search_keyword.xml";
		themeAdFile = "theme_advertisement.xml";
		hotDictDir = filesDir + "/hotdict/";
		hotDictFile = "hotdict.xml";
		recommendDir = filesDir + "/recommend/";
		appRecommendFile = "app_recommend.xml";
		// The advertisement and icon cache paths derive from recommendDir, so they must follow its
		// assignment.
		recommendAdDir = recommendDir + "advertisement/";
		recommendIconCacheDir = recommendDir + "iconcache/";
		recommendApkCacheDir =	
				
		//将内存卡区分存储
				"/sdcard/Android/data/com.sohu.inputmethod.sogou/files/recommend/apkcache/";
		
		//开放平台文件目录
		openPlatformDir = filesDir + "/open_platform/";
		openPlatformFile = "open_platform.xml";
		openPlatformUserFile = "open_platform_user.xml";
		
		platformDir = filesDir + "/platform/";
		platformAppFile = "platform_app.xml";
		platformIconCacheDir = platformDir + "iconcache/";
		platformApkCacheDir = 
		
		//将内存卡区分存储
		"/sdcard/Android/data/com.sohu.inputmethod.sogou/files/platform/apkcache/";
		
		platformImgCacheDir = 
		//将内存卡区分存储
		"/sdcard/Android/data/com.sohu.inputmethod.sogou/files/platform/imgcache/";
		
		platformAdDir = platformDir + "advertisement/";
		
		//手机二维码扫描后的解析结果临时存放目录
		dimCodeDir = filesDir + "/dimcode/";
		dimCodeUrlFile = dimCodeDir + "url_message.xml";
		dimCodePreviewFile = dimCodeDir + "temp_preview.qr";
		qrCodeDownloadDir =
		//将内存卡区分存储
		"/sdcard/sogou/qrcode/download/";
		
		sdExpressionDir="/sdcard/sogou/expression/";
		infoFile = "info.xml";
		cacheImageFile = "cache.png";
		
		expressionRepoDir = 
				//将内存卡区分存储
				"/sdcard/Android/data/com.sohu.inputmethod.sogou/files/expressionrepo/";
		// Icon, preview and package directories derive from expressionRepoDir, so they must follow
		// its assignment.
		expressionIconsDir = expressionRepoDir + "icons/";
		expressionPreviewsDir = expressionRepoDir + "previews/";
		expressionRepoListFile = "expression_repo_list.xml";
		expressionPackagesDir = expressionRepoDir + "packages/";
		themeDefaultZip = themeDir + "/theme_default.zip";
		
		hotcellDir = filesDir + "/hotcell/";
		
		// These run after every path and screen field is assigned, so anything they read from
		// these static fields is already set.
		initImeiMap(ctx);
		UpdateConfig.init(ctx);
		initExtra(ctx);
	}
	
	/**
	 * Empty hook called as the constructor's last step.
	 */
	public void initExtra(Context ctx) {
	}
	
	/**
	 * Lazily created single instance, guarded by getInstance's class-level lock.
	 */
	private static AppEnvironment instance;
	
	public static final String fileSeparator = File.separator;
	
	public static String themeRootDir;
	
	public static String themesDir;
	
	public static String voiceDir;
	
	//将内存卡区分存储
	public static String sdVoiceDir;
	
	//彩信附件存放目录
	public static String mmsPartDir;
		public static String audioDir;
		public static String imageDir;
	public static String multimediaDir;
	
	public static String downloadDir;
	
	//将内存卡区分存储
	public static String sdDownloadDir;
	
	public static String filesDir;
	
	public static String messageTmpFile;
	
	public static String sogouApkFile;
	
	public static String hiddenDictDir;
	
	public static String speexDir;
	
	public static String themeExtractDir;
	
	public static String hotcellDir;
	
	public static String keymapDir;
	
	public static String keymapFile;
	
	public static String mapFile;
	
	public static String dictRootDir;
	
	public static String pcDictZip;
	
	public static String backupDictZip;
	
	public static String restoreDictZip;
	
	public static String themeDir;
	
	//皮肤资源
	public static String sogouThemeDir;

	//定制皮肤资源
	public static String sogouCustomDir;
	
	//定制号码皮肤资源
	public static String customKbDir;
	
	//定制图片资源
	public static String customBtDir;
	
	public static String themeWidgetDir;
	
	public static String messageTmpName;
	
	public static String voiceDictZip ;
	
	public static String voiceTxtFile;
	
	public static String themeDefaultZip;
	
	/**
	 * Raw HashMap from device identifier strings to owner labels; several keys can share one
	 * label.
	 */
	public static Map imeiOwners = new HashMap();
	
	/**
	 * Adds fixed entries with put, which replaces the value for a repeated key, so a second call
	 * leaves the map the same size.
	 */
	public void initImeiMap(Context ctx) {
		imeiOwners.put("357474045323330", "tester1");
		imeiOwners.put("353167050214501", "tester2");
		imeiOwners.put("358882042369057", "tester3");
		imeiOwners.put("351565051567623", "tester4");
		imeiOwners.put("351600050002189", "tester5");
		imeiOwners.put("352005052513705", "tester6");
		
		imeiOwners.put("35200505251370501", "tester6");
		imeiOwners.put("A00000396C1971", "tester6");
		
		imeiOwners.put("860173011660309", "tester7");
		imeiOwners.put("860173018951826", "tester8");
		imeiOwners.put("863802019085013", "tester9");
		imeiOwners.put("356514045875804", "tester10");
		imeiOwners.put("353719054747728", "tester11@mail.example");
		imeiOwners.put("860173011146531", "tester11@mail.example");
		imeiOwners.put("355056054366144", "tester3");
	}
	
	/**
	 * Synchronized on the class, so concurrent first calls build only one instance; later calls
	 * ignore ctx, so the stored values reflect the first context's configuration.
	 */
	public static synchronized AppEnvironment getInstance(Context ctx) {
		if (instance == null) {
			instance = new AppEnvironment(ctx);
		}
		return instance;
	}
	
	/**
	 * Swaps the sides in landscape so the result is always in portrait order: landscape metrics of
	 * 1920x1080 return "1080x1920".
	 */
	public static String getScreenSize(Context ctx) {
		String sizeStr = "";
		int widthPixels;
		int heightPixels;
		
		Configuration cfg = ctx.getResources().getConfiguration();
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			widthPixels = metrics.heightPixels;
			heightPixels = metrics.widthPixels;
		} else {
			widthPixels = metrics.widthPixels;
			heightPixels = metrics.heightPixels;
		}
		
		sizeStr = Integer.toString(widthPixels) + "x" + Integer.toString(heightPixels);
		return sizeStr;
	}
	
	/**
	 * Returns the shorter side in either orientation, e.g. 1080 for 1080x1920 or 1920x1080; on a
	 * tie h is returned.
	 */
	public static int getMinScreenPixels(Context ctx) {
		int h = ctx.getResources().getDisplayMetrics().heightPixels;
		int w = ctx.getResources().getDisplayMetrics().widthPixels;
		return h <= w ? h : w;
	}
	
	/**
	 * Returns the longer side in either orientation, e.g. 1920 for 1080x1920 or 1920x1080.
	 */
	public static int getMaxScreenPixels(Context ctx) {
		int h = ctx.getResources().getDisplayMetrics().heightPixels;
		int w = ctx.getResources().getDisplayMetrics().widthPixels;
		return h >= w ? h : w;
	}
	
	public static float getDensity(Context ctx) {
		return ctx.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Checks every network reported, not just the active one, and stops at the first CONNECTED; a
	 * null context, manager or array gives false.
	 */
	public static boolean isNetworkConnected(Context ctx) {
		boolean isNetworkConnected = false;
		if (ctx == null) {
			return isNetworkConnected;
		}
		ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm == null) {
			return isNetworkConnected;
		}
		NetworkInfo[] netInfos = cm.getAllNetworkInfo();
		if(netInfos == null) {
			return isNetworkConnected;
		}
		for (int i = 0; i < netInfos.length; i++) {
			if (netInfos[i].getState() == State.CONNECTED) {
				isNetworkConnected = true;
				break;
			}
		}
		return isNetworkConnected;
	}
	
	/**
	 * Looks only at the active network and is true only when it is CONNECTED and of Wi-Fi type;
	 * unlike isNetworkConnected, ctx must not be null.
	 */
	public static boolean isWifiConnected(Context ctx) {
		boolean isWifiConnected = false;
		ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return isWifiConnected;
		}
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null) {
			return isWifiConnected;
		}
		isWifiConnected = State.CONNECTED.equals(networkInfo.getState())
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
		return isWifiConnected;
	}
	
	/**
	 * Same rule as isWifiConnected but for the mobile type; ctx must not be null.
	 */
	public static boolean isMobileConnected(Context ctx) {
		boolean isMobileConnected = false;
		ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm == null) {
			return isMobileConnected;
		}
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null) {
			return isMobileConnected;
		}
		isMobileConnected = State.CONNECTED.equals(networkInfo.getState())
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
		
		return isMobileConnected;
	}
	
	/**
	 * 通过屏幕短边经过密度转换之后的尺寸是否不小于550dp来判断是否为大屏
	 */
	public static boolean isLargeScreen(Context ctx) {
		// The short side in pixels is divided by density and truncated: 1080 px at 3.0 gives 360
		// dp (false), 1600 px at 2.0 gives 800 (true), and 549.9 becomes 549 (false).
		int minPixel = getMinScreenPixels(ctx);
		float scale = minPixel / getDensity(ctx);
		int viewWidth = (int)(scale);
		
		return viewWidth >= 550;
	}
	
	/**
	 * 计算屏幕对角线尺寸（英寸）
	 */
	public static double getScreenInches(Context ctx) {
		// The first estimate is the pixel counts over physical dpi: 1080/400 and 1920/400 give 2.7
		// and 4.8 inches, about 5.51 diagonal.
		double inches = 0.0;
		int realWidth = 0;
		int realHeight = 0;
		int densityDpi = -1;
		DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
		
		// The reflective read leaves densityDpi at -1 when the field cannot be read, which skips
		// the correction below.
		try {
			Class displayMetircsClass = displayMetrics.getClass();
			Field field = displayMetircsClass.getDeclaredField("densityDpi");
			field.setAccessible(true);
			densityDpi = field.getInt(displayMetrics);
		} catch (Exception e) {
			System.err.println(e);
		}
		
		float xdpi = ctx.getResources().getDisplayMetrics().xdpi;
		float ydpi = ctx.getResources().getDisplayMetrics().ydpi;
		realHeight = ctx.getResources().getDisplayMetrics().heightPixels;
		realWidth = ctx.getResources().getDisplayMetrics().widthPixels;
		
		double xInchCpy1 = 0.0;
		double yInchCpy1 = 0.0;
		
		xInchCpy1 = (double)(realWidth / xdpi);
		yInchCpy1 = (double)(realHeight / ydpi);
		inches = Math.sqrt(Math.pow(xInchCpy1,2.0) + Math.pow(yInchCpy1,2.0));
		
		// If xdpi and ydpi disagree with densityDpi, meaning their ratios sum more than 0.2 away
		// from 2, the diagonal is recomputed from densityDpi and the smaller result is kept. With
		// xdpi=ydpi=160 and densityDpi 320 the sum is 1, so the smaller densityDpi diagonal wins.
		// With densityDpi 0 the recomputed value is infinite, so the dpi-based one stays.
		if (sdkLevel > 3 && densityDpi != -1) {
			if (densityDpi == 0 || !(Math.abs(xdpi/densityDpi + ydpi/densityDpi - 2) < 0.2)) {
				double xInchCpy = 0.0;
				double yInchCpy = 0.0;
				
				xInchCpy = (double)realWidth / densityDpi;
				yInchCpy = (double)realHeight / densityDpi;
				inches = Math.sqrt(Math.pow(xInchCpy,2.0) + Math.pow(yInchCpy,2.0));
				if (inches > Math.sqrt(Math.pow(xInchCpy1,2.0) + Math.pow(yInchCpy1,2.0))) {
					inches = Math.sqrt(Math.pow(xInchCpy1,2.0) + Math.pow(yInchCpy1,2.0));
				}
			}
		}
		
		return inches;
	}
	
	/**
	 * 是否是密度异常的特殊设备，当前始终返回false
	 * @param ctx
	 * @return
	 */
	public static boolean isSpecialDevice(Context ctx) {
		boolean isSpecialDevice = false;
		return isSpecialDevice;
	}
	
	/**
	 * 获取ScaledDensity
	 * @param ctx
	 * @return
	 */
	private static float getScaledDensity(Context ctx) {
		return ctx.getResources().getDisplayMetrics().scaledDensity;
	}
}
