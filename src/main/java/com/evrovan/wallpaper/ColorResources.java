/*
 * Gathers twenty-three color-named int constants that callers read as plain fields, with no
 * methods or state, and javac inlines each literal into the code that uses it, so edits here need
 * callers recompiled.
 */
package com.evrovan.wallpaper;

public final class ColorResources {

    /**
     * These twenty-three values fill 2131230720 through 2131230742 exactly once each, in name
     * order rather than numeric order: background_tab_pressed is 2131230732, while the lowest,
     * 2131230720, belongs to color_shake_description_text, so a field's position says nothing
     * about its value.
     */
    public static final int background_tab_pressed = 2131230732;
    public static final int color_shake_description_text = 2131230720;
    public static final int cornner_view = 2131230723;
    public static final int image_manage_delbtn_unenable = 2131230742;
    public static final int image_manage_empty_note = 2131230739;


    public static final int image_manage_lines = 2131230734;
    public static final int image_manage_list_group_text = 2131230737;
    public static final int image_manage_list_normal_state = 2131230738;
    public static final int image_manage_tag_import_text_act = 2131230741;
    public static final int image_manage_tag_import_text_nor = 2131230740;
    public static final int image_manage_titlebar_text_color_act = 2131230735;
    public static final int image_manage_titlebar_text_color_nor = 2131230736;
    public static final int possible_result_points = 2131230730;
    public static final int result_minor_text = 2131230724;
    public static final int result_points = 2131230731;
    public static final int result_text = 2131230725;
    public static final int result_view = 2131230722;
    public static final int scanner_text = 2131230733;
    public static final int status_text = 2131230727;
    public static final int transparent = 2131230726;
    public static final int user_reback_time = 2131230721;
    public static final int viewfinder_laser = 2131230729;
    public static final int viewfinder_mask = 2131230728;
}
