package com.dramelix.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * 设备信息工具类
 * 提供设备硬件、系统、运营商等信息的获取方法
 */
public class DeviceInfo
{

    // Context 引用
    private Context appContext;
    // 电话管理器
    private TelephonyManager telephony;
    // 单例实例
    private static DeviceInfo instance = null;
    // 屏幕短边像素
    public int shortSide;
    // 屏幕长边像素
    public int longSide;

    // 私有构造方法,单例模式
    private DeviceInfo(Context context)
    {
        appContext = context;
        telephony = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        shortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        longSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    // 获取单例实例
    public static synchronized DeviceInfo getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    // 获取 Android SDK 版本号
    public static String getSdkVersion()
    {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    // 判断字符串是否全部由指定字符组成 (null 视为是)
    private static boolean isAllChar(String text, char ch)
    {
        if (text != null)
        {
            int length = text.length();
            for (int i = 0; i < length; i++)
            {
                if (text.charAt(i) != ch)
                {
                    return false;
                }
            }
        }
        return true;
    }

    // 获取设备型号
    public static String getDeviceModel()
    {
        return Build.MODEL;
    }

    // 获取屏幕分辨率
    public static String getScreenResolution(Context context)
    {
        Configuration config = context.getResources().getConfiguration();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            return Integer.toString(displayMetrics.heightPixels) + "x" + Integer.toString(displayMetrics.widthPixels);
        }
        return Integer.toString(displayMetrics.widthPixels) + "x" + Integer.toString(displayMetrics.heightPixels);
    }

    // 获取状态栏高度
    public static int getStatusBarHeight(Context context)
    {
        int statusBarHeight = 0;
        try
        {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object instance = clazz.newInstance();
            int resId = Integer.parseInt(clazz.getField("status_bar_height").get(instance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    // 获取 MIUI 信息
    public static MiuiInfo getMiuiInfo()
    {
        MiuiInfo miuiInfo = new MiuiInfo();
        Properties buildProp = loadBuildProp();
        miuiInfo.uiVersionCode = buildProp.getProperty("ro.miui.ui.version.code", null);
        miuiInfo.uiVersionName = buildProp.getProperty("ro.miui.ui.version.name", null);
        boolean isMiui = miuiInfo.uiVersionCode != null || miuiInfo.uiVersionName != null;
        boolean hasInternalStorage = buildProp.getProperty("ro.miui.internal.storage", null) != null;
        miuiInfo.miui = isMiui || hasInternalStorage;
        return miuiInfo;
    }

    // 获取 HTC Sense 版本号
    public static String getHtcSenseVersion()
    {
        Properties buildProp = loadBuildProp();
        String senseVersion = "";
        if (buildProp.getProperty("ro.htc.common.version") != null)
        {
            String version = buildProp.getProperty("ro.build.sense.version");
            if (version != null)
            {
                senseVersion = version;
            }
        }

        if (senseVersion.length() == 0 && buildProp.getProperty("ro.build.version.htcsdk") != null)
        {
            String version = buildProp.getProperty("ro.build.sense.version");
            if (version != null)
            {
                senseVersion = version;
            }
        }
        return senseVersion;
    }

    private static Properties loadBuildProp()
    {
        Properties props = new Properties();
        try
        {
            File propFile = new File(Environment.getRootDirectory(), "build.prop");
            props.load(new FileInputStream(propFile));
        }
        catch (FileNotFoundException e)
        {
            // 文件不存在,忽略
        }
        catch (IOException e)
        {
            // 文件读取失败,忽略
        }
        return props;
    }

    // 获取设备 IMEI
    public String getDeviceImei()
    {
        String deviceId = telephony.getDeviceId();
        if (deviceId != null)
        {
            if (isAllChar(deviceId, '0'))
            {
                deviceId = getAndroidId();
            }
            return deviceId;
        }

        // IMEI 为 null 时,使用 WiFi MAC 地址替代
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null)
        {
            return wifiInfo.getMacAddress();
        }
        // 无连接信息时,使用 Android ID
        return getAndroidId();
    }

    // 获取 Android ID
    public String getAndroidId()
    {
        return Settings.Secure.getString(appContext.getContentResolver(), "android_id");
    }

    // 获取 IMSI (移动用户识别码)
    public String getImsi()
    {
        String imsi = telephony.getSubscriberId();
        if (imsi == null)
        {
            // IMSI 不可用时返回默认值
            imsi = "310260000000000";
        }
        return imsi;
    }

    // 获取手机号码
    public String getPhoneNumber()
    {
        return telephony.getLine1Number();
    }

}
