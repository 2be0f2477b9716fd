/*
 * Enumerates list and request kinds, and converts the five manage kinds to and from the numeric
 * codes 101 to 105. These are the same codes that DeleteTask switches on and that WallpaperItem
 * carries as its type. getTitle gives those five kinds a localized title; every other kind gets
 * code 100 and an empty title.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;

import com.evrovan.wallpaper.StringResources;

public enum WpType {
    GET_WP_DOWN_LOAD,
    GET_WP_SET, GET_WP_PRE_SET, GET_WP_SHKE, GET_WP_ONE_KEY, GET_WP_LOVE,
    GET_WP_FLY_TRANS, GET_WP_SCAN,
    // ==== manager
    GET_WP_MANAGE, GET_WP_MANAGE_LOCAL, GET_WP_MANAGE_AUTO, GET_WP_MANAGE_SCAN, GET_WP_MANAGE_ZHUSHOU, GET_WP_MANAGE_IMPORT,
    // ==== shake
    GET_WP_SHAKE_LOCAL, GET_WP_SHAKE_SCAN, GET_WP_SHAKE_AUTO,
    GET_WP_ALL;

    //==== constants
    private final static int    CODE_LOCAL_DOWNLOAD = 101;
    private final static int    CODE_LOCAL_AUTO_CHANGE = 102;
    private final static int    CODE_LOCAL_SCAN = 103;
    private final static int    CODE_LOCAL_ZHUSHOU = 104;
    private final static int    CODE_LOCAL_IMPORT = 105;
    private final static int    CODE_ALL = 100;

    /**
     * Every non-manage kind collapses to 100, e.g. GET_WP_SHAKE_LOCAL gives 100; a null argument
     * throws when the switch reads it.
     */
    public static int getCode(WpType t) {
        switch (t) {
            case GET_WP_MANAGE_LOCAL:
                return CODE_LOCAL_DOWNLOAD;
            case GET_WP_MANAGE_AUTO:
                return CODE_LOCAL_AUTO_CHANGE;
            case GET_WP_MANAGE_SCAN:
                return CODE_LOCAL_SCAN;
            case GET_WP_MANAGE_ZHUSHOU:
                return CODE_LOCAL_ZHUSHOU;
            case GET_WP_MANAGE_IMPORT:
                return CODE_LOCAL_IMPORT;
            default:
                return CODE_ALL;
        }
    }

    /**
     * Unknown codes, 100 included, fall back to GET_WP_MANAGE_LOCAL, so
     * fromCode(getCode(GET_WP_ALL)) yields GET_WP_MANAGE_LOCAL; the round trip holds only for the
     * five manage kinds.
     */
    public static WpType fromCode(int code) {
        switch(code) {
            case CODE_LOCAL_DOWNLOAD:
                return GET_WP_MANAGE_LOCAL;
            case CODE_LOCAL_AUTO_CHANGE:
                return GET_WP_MANAGE_AUTO;
            case CODE_LOCAL_SCAN:
                return GET_WP_MANAGE_SCAN;
            case CODE_LOCAL_ZHUSHOU:
                return GET_WP_MANAGE_ZHUSHOU;
            case CODE_LOCAL_IMPORT:
                return GET_WP_MANAGE_IMPORT;
            default:
                return GET_WP_MANAGE_LOCAL;
        }
    }

    /**
     * Return the title of a manage type
     *
     * @param c the Context
     * @param t the manage type
     * @return the title, or an empty string
     */
    public static String getTitle(Context c, WpType t) {
        // Null inputs and non-manage kinds return an empty string rather than throwing.
        if (c == null || t == null)
            return "";
        switch (t) {
            case GET_WP_MANAGE_LOCAL:
                return c.getString(StringResources.img_manage_my_down);
            case GET_WP_MANAGE_AUTO:
                return c.getString(StringResources.img_manage_my_auto);
            case GET_WP_MANAGE_SCAN:
                return c.getString(StringResources.img_manage_my_scan);
            case GET_WP_MANAGE_ZHUSHOU:
                return c.getString(StringResources.img_manage_my_zhushou);
            case GET_WP_MANAGE_IMPORT:
                return c.getString(StringResources.img_manage_my_import);
            default:
                break;
        }
        return "";
    }

    /**
     * Decimal text of getCode, e.g. "105" for GET_WP_MANAGE_IMPORT and "100" for any non-manage
     * kind.
     */
    public static String getCodeString(WpType t) {
        return String.valueOf(WpType.getCode(t));
    }
}
