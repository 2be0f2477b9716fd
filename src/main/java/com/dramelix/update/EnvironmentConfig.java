/*
 * Builds device and storage settings once per process and publishes them as static fields.
 * getInstance runs the private constructor on first use. The constructor measures the screen
 * through the static helpers and derives each storage path from the app's internal files directory
 * or from fixed external-storage paths. It then fills the identifier map and the punctuation keys.
 * Apart from the two theme-net paths set at declaration, the path and screen fields stay null or
 * zero until that first call; the network helpers are independent and query ConnectivityManager on
 * every call.
 */
package com.dramelix.update;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class EnvironmentConfig {

    public static final String fileSeparator = File.separator;
    public static String voiceDir;
    public static String sdcardVoiceDir;
    /**
     * The builder only copies the literal, so this is a fixed absolute external-storage path that
     * the constructor never changes.
     */
    public static String sdcardThemeNetDir = (new StringBuilder(
            "/sdcard/Android/data/com.sohu.inputmethod.sogou/files/sga/theme_net/")).toString();
    /**
     * Holds the same string as sdcardThemeNetDir.
     */
    public static String sdcardThemeNetDirFallback = (new StringBuilder(
            "/sdcard/Android/data/com.sohu.inputmethod.sogou/files/sga/theme_net/")).toString();
    public static String sdcardMmsPartDir;
    public static String sdcardAudioDir;
    public static String sdcardImageDir;
    public static String multimediaDir;
    public static String sdcardDownloadDir;

    public static String dotDictDir;

    public static String themeFilesDir;
    public static String filesDir;

    public static String themeRecommendFile;
    public static String themeSortFile;
    public static String themeSearchFile;
    public static String themeSearchKeywordFile;
    public static String themeAdvertisementFile;

    public static String dualisticDir;
    public static String dualisticDictFile;

    public static String improveDir;

    public static String dictDir;
    public static String sgimBigramFile;

    public static String themeDir;
    public static String sogouThemeDir;
    public static String customThemeDir;
    public static String customKbThemeDir;
    public static String customBtThemeDir;

    public static String hotdictDir;
    public static String hotdictFile;

    public static String recommendDir;
    public static String appRecommendFile;
    public static String recommendAdvertisementDir;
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
    public static String platformAdvertisementDir;
    public static String messageTmpFile;

    public static String dimcodeDir;
    public static String urlMessageFile;
    public static String tempPreviewQrFile;
    public static String qrcodeDownloadDir;

    public static String sogouImeApkFile;

    public static String expressionRepoDir;
    public static String expressionRepoListFile;
    public static String expressionIconsDir;
    public static String expressionPreviewsDir;
    public static String sdcardExpressionDir;
    public static String expressionPackagesDir;
    public static String expressionInfoFile;
    public static String expressionCacheImageFile;

    public static int defaultLimit = 2080;
    public static int unlimitedLimit = 9999;
    public static double screenDiagonal;
    public static String screenSize;
    public static float density;
    public static float scaledDensity;
    public static int minScreenPixels;
    public static int maxScreenPixels;
    /**
     * No code in this class assigns it; at its default 0 the densityDpi correction in
     * getScreenDiagonal is skipped.
     */
    public static int deviceLevel;
    public static boolean isTablet;
    public static boolean isNotRestrictedModel;
    public static boolean enabled = false;
    public static float scaleFactor = 1.0F;
    public static String themeDefaultZipPath;

    public static String keymapDir;
    public static String keymapIniFile;
    public static String mapFilePath;

    public static String dictFilesDir;

    public static String pcDictZipFile;
    public static String backupDictZipFile;
    public static String restoreDictZipFile;

    public static String downloadDir;
    public static String themesDir;
    public static String themeExtractDir;
    public static String messageTmpName;
    public static String voiceDictZipPath;
    public static String voiceTxtPath;
    public static String speexSogouPath;
    public static String themeWidgetDir;
    public static String hotcellDir;
    /**
     * Filled by initImeiOwners during construction; several keys share one label.
     */
    public static Map imeiOwnerMap = new HashMap();
    private static EnvironmentConfig instance;
    /**
     * Twenty values; read as a row-major 4x5 colour matrix they keep each of red, green, blue and
     * alpha and add -90 to red, green and blue, leaving alpha unchanged.
     */
    public static float colorMatrix[] = { 1.0F, 0.0F, 0.0F, 0.0F, -90F,
            0.0F, 1.0F, 0.0F, 0.0F, -90F, 0.0F, 0.0F, 1.0F, 0.0F, -90F, 0.0F,
            0.0F, 0.0F, 1.0F, 0.0F };

    /**
     * Writes only static fields, so the values are shared by the whole process; getInstance makes
     * sure this runs at most once.
     */
    private EnvironmentConfig(Context context) {
        screenSize = getScreenSizeString(context);
        minScreenPixels = getMinScreenPixels(context);
        maxScreenPixels = getMaxScreenPixels(context);
        density = getDensity(context);
        scaledDensity = getScaledDensity(context);

        screenDiagonal = getScreenDiagonal(context);
        isTablet = isTabletScreen(context);
        // Build.MODEL is wrapped in pipes before the search so only whole entries match: "R801T"
        // finds its own entry, while a model "R80" finds no "|R80|" and counts as not restricted.
        isNotRestrictedModel = !"|R801|R803|R805|R807|R801T|R803T|R805T|R807T|"
                .contains("|" + Build.MODEL + "|");

        // If getFilesDir throws, a fixed internal path is used instead.
        try {
            filesDir = context.getFilesDir().getAbsolutePath();
        } catch (Exception ex) {
            filesDir = "/data/data/com.sohu.inputmethod.sogou/files/";
        }

        // getAbsolutePath returns no trailing separator, so each path derived from filesDir
        // supplies its own leading slash, for example ".../files" becoming ".../files/.theme/".
        themeDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/.theme/").toString();
        sogouThemeDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/.theme/sogou/").toString();
        customThemeDir = (new StringBuilder(String
                .valueOf(filesDir))).append("/.theme/sogou_custom/")
                .toString();
        // customThemeDir already ends with a slash, so the child names are appended bare; this
        // line depends on customThemeDir being assigned above it.
        customKbThemeDir = (new StringBuilder(String
                .valueOf(customThemeDir))).append("kb/").toString();
        customBtThemeDir = (new StringBuilder(String
                .valueOf(customThemeDir))).append("bt/").toString();
        downloadDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/download/").toString();
        themeFilesDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/theme/").toString();
        themesDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/themes/").toString();
        voiceDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/voice/").toString();
        // Fixed absolute external-storage paths, independent of the context and of filesDir.
        sdcardVoiceDir = "/sdcard/sogou/voice/";
        sdcardMmsPartDir = "/sdcard/sogou/mms_part/";
        sdcardAudioDir = "/sdcard/sogou/audio/";
        sdcardImageDir = "/sdcard/sogou/image/";
        multimediaDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/multimedia/").toString();

        sdcardDownloadDir = "/sdcard/Android/data/com.sohu.inputmethod.sogou/files/download/";

        messageTmpFile = (new StringBuilder(String.valueOf(filesDir)))
                .append("/messagetmp.xml").toString();

        sogouImeApkFile = (new StringBuilder(String.valueOf(filesDir)))
                .append("/SogouIME.apk").toString();

        dotDictDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/.dict/").toString();

        keymapDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/keymap/").toString();
        // Built from keymapDir, so these two assignments must keep this order.
        keymapIniFile = (new StringBuilder(String.valueOf(keymapDir)))
                .append("keymap.ini").toString();

        mapFilePath = (new StringBuilder(String.valueOf(filesDir)))
                .append("/").append(".map").toString();

        dictFilesDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/dict/").toString();

        pcDictZipFile = (new StringBuilder(String.valueOf(filesDir)))
                .append("/").append("pc_dict.zip").toString();
        backupDictZipFile = (new StringBuilder(String.valueOf(filesDir)))
                .append("/").append("backup_dict.zip").toString();
        restoreDictZipFile = (new StringBuilder(String.valueOf(filesDir)))
                .append("/").append("restore_dict.zip").toString();

        themeWidgetDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/themewidget/").toString();
        // Only a file name, unlike messageTmpFile, which holds the full path.
        messageTmpName = "messagetmp.xml";

        voiceDictZipPath = (new StringBuilder(String.valueOf(filesDir)))
                .append("/voice/").append("voice_dict.zip").toString();
        voiceTxtPath = (new StringBuilder(String.valueOf(filesDir)))
                .append("/voice/").append("voice_txt.txt").toString();
        // Both are placed under dotDictDir, which already ends with a slash.
        speexSogouPath = (new StringBuilder(String.valueOf(dotDictDir)))
                .append("speex_sogou").toString();
        themeExtractDir = (new StringBuilder(String.valueOf(dotDictDir)))
                .append("theme_extract").toString();

        improveDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/improve/").toString();

        dualisticDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/dualisticdict/").toString();
        dualisticDictFile = "dualisticdict.xml";

        // Alias of dotDictDir; sgimBigramFile is derived from it and must come after.
        dictDir = dotDictDir;

        sgimBigramFile = (new StringBuilder(String.valueOf(dictDir)))
                .append("sgim_bigram.bin").toString();

        // These, like hotdictFile, appRecommendFile, openPlatformFile and expressionInfoFile, hold
        // only file names with no directory part.
        themeRecommendFile = "theme_recommend.xml";
        themeSortFile = "theme_sort.xml";
        themeSearchFile = "theme_search.xml";
        themeSearchKeywordFile = "theme_search_keyword.xml";
        themeAdvertisementFile = "theme_advertisement.xml";

        hotdictDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/hotdict/").toString();
        hotdictFile = "hotdict.xml";

        recommendDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/recommend/").toString();
        appRecommendFile = "app_recommend.xml";
        recommendAdvertisementDir = (new StringBuilder(String
                .valueOf(recommendDir))).append("advertisement/")
                .toString();
        recommendIconCacheDir = (new StringBuilder(String
                .valueOf(recommendDir))).append("iconcache/")
                .toString();
        // The apk caches for recommend and platform sit on external storage, while their icon
        // caches sit under filesDir.
        recommendApkCacheDir = "/sdcard/Android/data/com.sohu.inputmethod.sogou/files/recommend/apkcache/";

        openPlatformDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/open_platform/").toString();
        openPlatformFile = "open_platform.xml";
        openPlatformUserFile = "open_platform_user.xml";

        platformDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/platform/").toString();
        platformAppFile = "platform_app.xml";
        platformIconCacheDir = (new StringBuilder(String
                .valueOf(platformDir))).append("iconcache/").toString();
        platformApkCacheDir = "/sdcard/Android/data/com.sohu.inputmethod.sogou/files/platform/apkcache/";
        platformImgCacheDir = "/sdcard/Android/data/com.sohu.inputmethod.sogou/files/platform/imgcache/";
        platformAdvertisementDir = (new StringBuilder(String
                .valueOf(platformDir))).append("advertisement/")
                .toString();

        dimcodeDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/dimcode/").toString();
        urlMessageFile = (new StringBuilder(String.valueOf(dimcodeDir)))
                .append("url_message.xml").toString();
        tempPreviewQrFile = (new StringBuilder(String.valueOf(dimcodeDir)))
                .append("temp_preview.qr").toString();
        qrcodeDownloadDir = "/sdcard/sogou/qrcode/download/";

        sdcardExpressionDir = "/sdcard/sogou/expression/";
        expressionInfoFile = "info.xml";
        expressionCacheImageFile = "cache.png";

        // The expression repository and its icons, previews and packages subdirectories are all on
        // external storage.
        expressionRepoDir = "/sdcard/Android/data/com.sohu.inputmethod.sogou/files/expressionrepo/";
        expressionIconsDir = (new StringBuilder(String
                .valueOf(expressionRepoDir))).append("icons/").toString();
        expressionPreviewsDir = (new StringBuilder(String
                .valueOf(expressionRepoDir))).append("previews/")
                .toString();
        expressionRepoListFile = "expression_repo_list.xml";
        expressionPackagesDir = (new StringBuilder(String
                .valueOf(expressionRepoDir))).append("packages/")
                .toString();

        themeDefaultZipPath = (new StringBuilder(String.valueOf(themeDir)))
                .append("/").append("theme_default.zip").toString();
        hotcellDir = (new StringBuilder(String.valueOf(filesDir)))
                .append("/hotcell/").toString();

        // These run last, after every path is set; initPunctuation fills the static keys of
        // PunctuationConfig and initExtras does nothing.
        initImeiOwners(context);
        PunctuationConfig.initPunctuation(context);
        initExtras(context);
    }

    /**
     * Synchronized, so concurrent first calls build one instance; the first caller's context
     * decides every value and later contexts are ignored.
     */
    public static synchronized EnvironmentConfig getInstance(Context context) {
        if (instance == null) {
            instance = new EnvironmentConfig(context);
        }
        return instance;
    }

    /**
     * In the usual case the shorter side comes first, because landscape swaps the order: a
     * portrait 1080x1920 display gives "1080x1920", and the same device in landscape (width 1920,
     * height 1080) also gives "1080x1920".
     */
    public static String getScreenSizeString(Context context) {
        Configuration config = context.getResources().getConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 如果用户手机当前是横屏显示
            return new StringBuilder(
                    String.valueOf(Integer.toString(dm.heightPixels))).append(
                    "x").append(Integer.toString(dm.widthPixels)).toString();// 获取横屏的分辨率
        } else {
            // 如果是竖屏
            return new StringBuilder(
                    String.valueOf(Integer.toString(dm.widthPixels))).append(
                    "x").append(Integer.toString(dm.heightPixels)).toString();
        }
    }

    /**
     * Smaller of the two display dimensions whatever the orientation, e.g. 1080 for both 1080x1920
     * and 1920x1080; equal sides return that value.
     */
    public static int getMinScreenPixels(Context context) {
        int minSize = context.getResources().getDisplayMetrics().heightPixels;
        if (minSize > context.getResources().getDisplayMetrics().widthPixels) {
            minSize = context.getResources().getDisplayMetrics().widthPixels;
        }

        return minSize;
    }

    /**
     * Larger of the two dimensions, 1920 in the same example.
     */
    public static int getMaxScreenPixels(Context context) {
        int maxSize = context.getResources().getDisplayMetrics().heightPixels;
        if (maxSize < context.getResources().getDisplayMetrics().widthPixels) {
            maxSize = context.getResources().getDisplayMetrics().widthPixels;
        }

        return maxSize;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * True as soon as any network listed by getAllNetworkInfo is CONNECTED, not only the active
     * one; a null context, a missing service or a null array gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netWorkInfo[] = cm.getAllNetworkInfo();
                if (netWorkInfo != null) {
                    for (int i = 0; i < netWorkInfo.length; i++) {
                        if (netWorkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }

                }
            }
        }
        return false;
    }

    /**
     * Checks only the active network: true when it is connected and of Wi-Fi type. The context
     * must be non-null, since it is used without a check.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        return NetworkInfo.State.CONNECTED.equals(networkInfo.getState()) && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Same test as isWifiConnected for the mobile type, so a connected Wi-Fi active network makes
     * this false.
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        return NetworkInfo.State.CONNECTED.equals(networkInfo.getState()) && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Converts the shorter side to density-independent pixels and treats 550 or more as a tablet:
     * 1080 px at density 3.0 is 360 (false), 1600 px at density 2.0 is 800 (true). The local named
     * density holds that pixel count, not a density.
     */
    public static boolean isTabletScreen(Context context) {
        boolean result = false;
        int density = getMinScreenPixels(context);
        float screenSize = density / getDensity(context);
        if (screenSize >= 550) {
            result = true;
        }
        return result;
    }

    /**
     * Diagonal in inches as sqrt((width/xdpi)^2 + (height/ydpi)^2): 1080x1920 at xdpi and ydpi of
     * 400 gives 2.7 and 4.8 inches, about 5.51.
     */
    public static double getScreenDiagonal(Context context) {
        int dpi = -1;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Class c = dm.getClass();
        Field filed = null;
        try {
            // densityDpi is read by reflection; on any failure the error is printed and dpi stays
            // -1, which turns the correction below off.
            filed = c.getDeclaredField("densityDpi");
            filed.setAccessible(true);
            dpi = filed.getInt(dm);
        } catch (Exception e) {
            System.err.println(e);
        }

        float xdpi = context.getResources().getDisplayMetrics().xdpi;
        float ydpi = context.getResources().getDisplayMetrics().ydpi;

        double x = Math.pow(
                context.getResources().getDisplayMetrics().widthPixels
                        / context.getResources().getDisplayMetrics().xdpi,
                2.000000000000000D);
        double y = Math.pow(
                context.getResources().getDisplayMetrics().heightPixels
                        / context.getResources().getDisplayMetrics().ydpi,
                2.000000000000000D);

        double diagonal = Math.sqrt(x + y);
        // The branch runs only when deviceLevel exceeds 3 and dpi was read; it fires when xdpi/dpi
        // + ydpi/dpi is 0.2 or more away from 2 and keeps the smaller result. With xdpi = ydpi =
        // 400 and dpi 480 the sum is about 1.67, so 1080x1920 becomes 2.25 and 4.0 inches, about
        // 4.59, which replaces 5.51.
        if (deviceLevel > 3 && dpi != -1) {
            // recompute from densityDpi when it disagrees with xdpi/ydpi
            if (dpi == 0 || !(Math.abs(xdpi / dpi + ydpi / dpi - 2.0F) < 0.2D)) {
                x = Math
                        .pow(((double) context.getResources().getDisplayMetrics().widthPixels)
                                / ((double) dpi), 2.000000000000000D);
                y = Math
                        .pow(((double) context.getResources().getDisplayMetrics().heightPixels)
                                / ((double) dpi), 2.000000000000000D);
                // When dpi is 0, dividing by 0.0 yields infinity, so diagonal2 is infinite and the
                // first diagonal is kept.
                double diagonal2 = Math.sqrt(x + y);
                if (diagonal > diagonal2) {
                    diagonal = diagonal2;
                }
            }
        }
        return diagonal;
    }

    // 特大屏设备
    public static boolean isLargeScreenDevice(Context context) {
        // Fixed result; the context argument is not used.
        return false;
    }

    private static float getScaledDensity(Context context) {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Empty; the constructor calls it last.
     */
    public void initExtras(Context context) {
    }

    /**
     * Puts fixed identifier-to-label pairs into the static map; a repeat call writes the same keys
     * with the same values. Keys differ in length and format, and one label can appear under
     * several keys.
     */
    public void initImeiOwners(Context context) {
        imeiOwnerMap.put("357474045323330", "user_a");
        imeiOwnerMap.put("353167050214501", "user_b");
        imeiOwnerMap.put("358882042369057", "user_c");
        imeiOwnerMap.put("351565051567623", "user_d");
        imeiOwnerMap.put("351600050002189", "user_e");
        imeiOwnerMap.put("352005052513705", "user_f");
        imeiOwnerMap.put("35200505251370501", "user_f");
        imeiOwnerMap.put("A00000396C1971", "user_f");
        imeiOwnerMap.put("860173011660309", "user_g");
        imeiOwnerMap.put("860173018951826", "user_h");
        imeiOwnerMap.put("863802019085013", "user_i");
        imeiOwnerMap.put("356514045875804", "user_j");
        imeiOwnerMap.put("353719054747728", "user_k@mail.example");
        imeiOwnerMap.put("860173011146531", "user_k@mail.example");
        imeiOwnerMap.put("355056054366144", "user_c");
    }

}
