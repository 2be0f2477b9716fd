/*
 * Binds layout names to fixed int values in a final class made only of public static final int
 * fields. Each is a compile-time constant that Java copies into referencing classes when they are
 * compiled. Every value here lies between 2130903050 and 2130903318, below every number in IdRes
 * (which starts at 2131361792) and in RawRes, so an int from this class never equals one from
 * those two.
 */
package com.evrovan.wallpaper;

/**
 * Layout Resources
 */
public final class LayoutRes {
    /**
     * Numbers have gaps: activity_edit_share is 2130903050 and activity_fly_devices_manage
     * 2130903052, with no field here at 2130903051, so code cannot step from one layout to the
     * next by adding one.
     */
    public static final int activity_edit_share = 2130903050;
    public static final int activity_fly_devices_manage = 2130903052;
    public static final int activity_guide = 2130903053;
    public static final int activity_image_manage = 2130903054;
    public static final int activity_image_manage_list = 2130903055;
    public static final int activity_image_preview = 2130903056;
    public static final int activity_launch = 2130903057;
    public static final int activity_main = 2130903058;
    public static final int activity_main_1_4 = 2130903059;
    public static final int activity_push_web_view = 2130903067;
    public static final int activity_setting = 2130903068;
    public static final int activity_title_bar_layout = 2130903076;
    public static final int activity_wallpaper_preview = 2130903079;
    public static final int activity_welcome = 2130903080;
    public static final int app_picker_list_item = 2130903084;
    public static final int bookmark_picker_list_item = 2130903092;
    public static final int capture = 2130903095;
    public static final int daily_boutique = 2130903122;
    public static final int datu_bottom_layout = 2130903123;
    public static final int datu_title = 2130903124;
    public static final int erji_layout = 2130903136;
    public static final int feed_back = 2130903137;
    public static final int file_chooser_dialog_layout = 2130903138;
    public static final int help = 2130903145;
    public static final int history_list_item = 2130903146;
    public static final int img_manage_foot_layout = 2130903148;
    public static final int item_account_preference = 2130903155;
    public static final int item_clear_cache = 2130903172;
    public static final int item_devices_list = 2130903179;
    public static final int item_devices_list_2_x = 2130903180;
    public static final int item_dialy_boutique_date = 2130903181;
    public static final int item_dialy_boutique_large = 2130903182;
    public static final int item_dialy_boutique_thumb = 2130903183;
    public static final int item_file_chooser_dialog = 2130903184;
    public static final int item_image_manage_expandlist_group = 2130903185;
    public static final int item_img_manage_list = 2130903186;
    public static final int item_listview_category = 2130903187;
    public static final int item_listview_image = 2130903188;
    /**
     * item_listview_image 2130903188 and item_listview_image_for_s3_4_0_4 2130903189 are adjacent,
     * as are item_listview_manage 2130903193 and item_listview_manage_for_s3_4_0_4 2130903194.
     * Each is a separate constant, and choosing between them is left to the code that names them.
     */
    public static final int item_listview_image_for_s3_4_0_4 = 2130903189;
    public static final int item_listview_image_test = 2130903190;
    public static final int item_listview_imagewall_footer = 2130903191;
    public static final int item_listview_imagewall_header = 2130903192;
    public static final int item_listview_manage = 2130903193;
    public static final int item_listview_manage_for_s3_4_0_4 = 2130903194;
    public static final int item_preference = 2130903198;
    public static final int item_preference_image_path = 2130903199;
    public static final int item_preference_push_switch = 2130903200;
    public static final int item_reback_list = 2130903210;
    public static final int item_search_and_cate = 2130903211;
    public static final int item_search_tag = 2130903212;
    public static final int layout_toast = 2130903219;
    public static final int le_share = 2130903220;
    public static final int list_and_banner_layout = 2130903221;
    public static final int noti_custom_view_expande = 2130903243;
    public static final int noti_custom_view_s = 2130903244;
    public static final int popup_share = 2130903252;
    public static final int progress_dialog = 2130903254;
    public static final int refresh_view = 2130903257;
    public static final int scan_manage_list_empty_view = 2130903258;
    public static final int search_and_cate = 2130903259;
    public static final int setting_list_line = 2130903272;
    public static final int shake_detail = 2130903273;
    public static final int shake_item_preference = 2130903274;
    public static final int shake_setting = 2130903275;
    public static final int share = 2130903276;
    /**
     * share_layout_template1 and share_layout_template2 differ by one, 2130903277 and 2130903278,
     * but nothing in this class relates them beyond their values.
     */
    public static final int share_layout_template1 = 2130903277;
    public static final int share_layout_template2 = 2130903278;
    public static final int thumbnail_list = 2130903296;
    public static final int title_layout = 2130903297;
    public static final int view_image_category = 2130903304;
    public static final int view_image_list = 2130903305;
    public static final int view_image_list_empty = 2130903306;
    public static final int view_image_operate = 2130903307;
    public static final int view_image_search = 2130903308;
    public static final int view_image_search_empty = 2130903309;
    public static final int wallpaper_preview_layout = 2130903311;
    public static final int wp_setting = 2130903316;
    public static final int wp_source = 2130903317;
    /**
     * wp_setting, wp_source and wp_tools hold 2130903316 to 2130903318, and the last is the
     * highest value in this class.
     */
    public static final int wp_tools = 2130903318;
}
