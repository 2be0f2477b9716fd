/*
 * Declares twenty-seven animation-named int constants and nothing else, with no methods and no
 * state. Each is a static final int set from a literal, so javac copies the number into every
 * caller at compile time, and a changed value reaches only callers that are recompiled.
 */
package com.evrovan.wallpaper;

public final class AnimResources {
	/**
	 * Names run alphabetically and the values rise with them, from 2130968576 here to 2130968660
	 * at the end, with no repeats, so all of them can sit as case labels in one switch.
	 */
	public static final int activity_in_from_left = 2130968576;
	public static final int activity_in_from_left_for_launcher = 2130968577;
	public static final int activity_in_from_right = 2130968578;
	public static final int big_image_in_to_show = 2130968583;
	public static final int big_image_out_from_show = 2130968584;
	public static final int big_image_stay = 2130968585;
	public static final int image_mg_item_cover_hide = 2130968598;
	public static final int image_mg_item_cover_show = 2130968599;
	public static final int in_to_left = 2130968600;
	public static final int in_to_show = 2130968601;
	public static final int in_to_top = 2130968602;
	public static final int long_press_anim = 2130968603;
	public static final int out_from_left = 2130968610;
	public static final int out_from_show = 2130968611;
	public static final int out_from_top = 2130968612;
	public static final int popup_share_hide = 2130968615;
	public static final int popup_share_show = 2130968616;
	public static final int preview_image_out_from_show = 2130968617;
	public static final int preview_image_stay = 2130968618;
	public static final int scan_pre_image_anim = 2130968630;
	public static final int shake_detail_hide = 2130968632;
	public static final int shake_detail_show = 2130968633;
	public static final int shake_setting_1 = 2130968637;
	public static final int shake_setting_2 = 2130968638;
	public static final int stay = 2130968651;
	public static final int update_toast_hiden = 2130968659;
	public static final int update_toast_show = 2130968660;
}
