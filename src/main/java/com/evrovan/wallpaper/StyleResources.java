/*
 * Declares seven int compile-time constants running from 2131492864 to 2131492870 in declaration
 * order. Classes compiled against them keep the old values until they are recompiled.
 */
package com.evrovan.wallpaper;

public final class StyleResources {

    public static final int AppBaseTheme = 2131492864;
    public static final int AppTheme = 2131492865;
    public static final int LauncherTheme = 2131492866;
    public static final int Transparent = 2131492867;
    public static final int popup_share_style = 2131492868;
    public static final int image_manage_checkbox_style = 2131492869;
    public static final int push_web_view_progress_bar = 2131492870;
}
