package com.dramelix.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dramelix.DrameLixApp;

/**
 * 设备白名单管理工具类
 * 负责检查设备是否在白名单中
 */
public final class DeviceWhitelist
{
    // 白名单内的 IMEI 列表
    private static final String[] whitelistImeis = new String[] { "358239053850519", "867064014845620" };

    /**
     * 检查当前设备是否在白名单中
     * 满足以下任一条件即返回 true:
     * 1. IMEI 在白名单列表中
     * 2. 电话号码昵称中包含白名单前缀关键字
     */
    public static boolean isDeviceWhitelisted()
    {
        Context context = DrameLixApp.getInstance();
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        return PhoneOwnerProfile.hasSogouKeyword() || isWhitelistedImei(imei);
    }

    /**
     * 检查指定 IMEI 是否在白名单中
     */
    public static boolean isWhitelistedImei(String imei)
    {
        if (!TextUtils.isEmpty(imei))
        {
            for (String whitelisted : whitelistImeis)
            {
                if (whitelisted.equals(imei))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
