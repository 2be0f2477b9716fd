/*
 * Gives fixed names to integer view identifiers through a final class whose only members are
 * public static final int fields initialized from literals. Each field is therefore a compile-time
 * constant: Java copies its number into every class that names it when that class is compiled, and
 * the name can be used as a switch case label. There are no methods and no mutable state, so there
 * is no call order to keep.
 */
package com.evrovan.wallpaper;

/**
 * View id resources
 */
public final class IdRes {
    /**
     * Because these values are inlined at compile time, changing a number here has no effect on an
     * already compiled class that used the old one until that class is recompiled too. The three
     * accuracy levels sit on adjacent values, low 2131363174, mid 2131363175 and hig 2131363176,
     * rising in that order, while accuracy_shake is 2131363172.
     */
    public static final int accuracy_hig = 2131363176;
    public static final int accuracy_low = 2131363174;
    public static final int accuracy_mid = 2131363175;
    public static final int accuracy_shake = 2131363172;
    public static final int action_settings = 2131363402;
    public static final int app_picker_list_item_icon = 2131362153;
    public static final int app_picker_list_item_label = 2131362154;
    public static final int arrow = 2131363382;
    public static final int back = 2131361965;
    public static final int back_button = 2131362577;
    public static final int back_delete = 2131362760;
    public static final int back_delete_text = 2131362753;
    public static final int barcode_image_view = 2131362192;
    public static final int bind_info_layout = 2131362757;
    public static final int body = 2131363098;
    public static final int bookmark_title = 2131362171;
    public static final int bookmark_url = 2131362172;
    /**
     * Fields are listed by name, yet their numbers follow a different order: both 2131361820, left
     * 2131361821, none 2131361822 and right 2131361823 run consecutively, and choice, dismiss and
     * reveal continue that run at 2131361824 through 2131361826, so neighbours in this listing are
     * not necessarily neighbours in value.
     */
    public static final int both = 2131361820;
    public static final int bottom_bar = 2131361979;
    public static final int bottom_check_all = 2131361980;
    public static final int bottom_ok = 2131361981;
    public static final int botton_bar = 2131361984;
    public static final int btn_cancel = 2131361976;
    public static final int btn_check = 2131361978;
    public static final int btn_edit = 2131361977;
    public static final int btn_refresh = 2131363108;
    public static final int btn_search = 2131363109;
    public static final int btn_setting = 2131363347;
    public static final int btn_switch = 2131363385;
    /**
     * preview_view 2131362180 and initial_layout 2131362181 start a consecutive run that continues
     * with camera_init_text 2131362182, camera_progress_bar 2131362183, view_holder 2131362184,
     * viewfinder_view 2131362185, status_view 2131362186, image_mask 2131362187, image 2131362188
     * and title 2131362189, although the listing scatters these names.
     */
    public static final int camera_init_text = 2131362182;
    public static final int camera_progress_bar = 2131362183;
    public static final int cancel = 2131362452;
    /**
     * checkboxl and checkboxr are separate fields with unrelated numbers, 2131362793 and
     * 2131362802, as are cover_l 2131362790 and cover_r 2131362800. Code holding one of a pair
     * cannot reach the other by arithmetic and has to name it.
     */
    public static final int checkboxl = 2131362793;
    public static final int checkboxr = 2131362802;
    public static final int checked_cover = 2131362783;
    public static final int choice = 2131361824;
    public static final int content_layout = 2131362771;
    public static final int contents_supplement_text_view = 2131362199;
    public static final int contents_text_view = 2131362198;
    public static final int cover_img_view = 2131362777;
    public static final int cover_l = 2131362790;
    public static final int cover_r = 2131362800;
    /**
     * decode, decode_failed, decode_succeeded, launch_product_query, quit, restart_preview and
     * return_scan_result take 2131361792 through 2131361798 in that order, the seven lowest
     * numbers in this class. fgelv_tag_changed_visibility follows at 2131361799, even though these
     * names are spread across the listing.
     */
    public static final int decode = 2131361792;
    public static final int decode_failed = 2131361793;
    public static final int decode_succeeded = 2131361794;
    public static final int detail_shake_rv = 2131363168;
    /**
     * The dialy_boutique_* fields are consecutive in value but not in name: large 2131362765,
     * date_img 2131362766, small_left 2131362767, small_line 2131362768 and small_right
     * 2131362769.
     */
    public static final int dialy_boutique_date_img = 2131362766;
    public static final int dialy_boutique_large = 2131362765;
    public static final int dialy_boutique_small_left = 2131362767;
    public static final int dialy_boutique_small_line = 2131362768;
    public static final int dialy_boutique_small_right = 2131362769;
    public static final int dismiss = 2131361825;
    public static final int done_button = 2131362578;
    public static final int ell = 2131361940;
    public static final int empty = 2131362051;
    public static final int empty_layout = 2131361967;
    public static final int empty_note = 2131361970;
    public static final int empty_text = 2131361969;
    public static final int empty_view = 2131361968;
    public static final int et = 2131361944;
    public static final int et_content = 2131362496;
    public static final int et_search = 2131363358;
    public static final int fgelv_tag_changed_visibility = 2131361799;
    public static final int fl_bottom = 2131361988;
    public static final int fl_main = 2131361986;
    public static final int format_text_view = 2131362193;
    public static final int front = 2131361966;
    public static final int front_mask = 2131362761;
    public static final int help_contents = 2131362576;
    public static final int history_detail = 2131362580;
    public static final int history_title = 2131362579;
    /**
     * The i_* fields all lie between 2131363366 and 2131363372. i_abount, listed first, has the
     * highest of them and i_push the lowest.
     */
    public static final int i_abount = 2131363372;
    public static final int i_clear_cache = 2131363367;
    public static final int i_device_manage = 2131363370;
    public static final int i_image_path = 2131363371;
    public static final int i_push = 2131363366;
    public static final int i_shake = 2131363369;
    public static final int i_sina_account = 2131363368;
    public static final int ib0 = 2131362942;
    public static final int ib_back = 2131361975;
    public static final int ib_bottom_icon = 2131362135;
    public static final int ib_clear_cache = 2131362733;
    public static final int ib_ok = 2131361942;
    public static final int ib_scan = 2131363377;
    public static final int ib_send = 2131362045;
    public static final int icons = 2131362754;
    public static final int image = 2131362188;
    public static final int image_manage_list_group_item_text = 2131362776;
    /**
     * The image_manage_list_type_my_* values continue the low run in an order unlike their names:
     * down 2131361800, scan 2131361801, auto 2131361802, zhushou 2131361803 and import 2131361804.
     * As constants they can label the cases of one switch, and if two of them were ever given the
     * same number, such a switch would stop compiling with a duplicate case label.
     */
    public static final int image_manage_list_type_my_auto = 2131361802;
    public static final int image_manage_list_type_my_down = 2131361800;
    public static final int image_manage_list_type_my_import = 2131361804;
    public static final int image_manage_list_type_my_scan = 2131361801;
    public static final int image_manage_list_type_my_zhushou = 2131361803;
    public static final int image_mask = 2131362187;
    /**
     * img_btq_banner_day at 2131362763 sits between tv_btq_banner_day at 2131362762 and
     * tv_btq_banner_month at 2131362764, although the listing separates it from both.
     */
    public static final int img_btq_banner_day = 2131362763;
    public static final int include_image_operate = 2131361989;
    public static final int initial_layout = 2131362181;
    public static final int item_shake = 2131363169;
    public static final int iv0 = 2131362940;
    public static final int iv1 = 2131362941;
    public static final int iv_add_icon = 2131362581;
    public static final int iv_back = 2131361974;
    public static final int iv_banner = 2131362423;
    public static final int iv_binded = 2131362755;
    public static final int iv_bkg = 2131362789;
    public static final int iv_category = 2131362492;
    public static final int iv_click_to_search_view = 2131363362;
    public static final int iv_color = 2131362785;
    public static final int iv_count = 2131361943;
    public static final int iv_divider = 2131362784;
    public static final int iv_empty = 2131363350;
    public static final int iv_fu = 2131363190;
    public static final int iv_guide = 2131361971;
    public static final int iv_icon = 2131361990;
    public static final int iv_illustrate = 2131362814;
    public static final int iv_image0 = 2131362787;
    public static final int iv_image1 = 2131362788;
    public static final int iv_index = 2131362137;
    public static final int iv_item_arrow = 2131362781;
    public static final int iv_item_checked = 2131362782;
    public static final int iv_large = 2131363060;
    public static final int iv_more = 2131362928;
    public static final int iv_net_err = 2131363107;
    public static final int iv_search = 2131362491;
    public static final int iv_separate = 2131362426;
    public static final int iv_sina_weibo = 2131362431;
    public static final int iv_small = 2131363061;
    public static final int iv_state = 2131362613;
    public static final int iv_strip = 2131363359;
    public static final int iv_text = 2131362798;
    public static final int iv_title = 2131362435;
    public static final int iv_wechat_recommend = 2131363083;
    public static final int iv_wechat_share = 2131363084;
    public static final int iv_weixin_recommend = 2131362432;
    public static final int iv_weixin_share = 2131362433;
    public static final int iv_welcome = 2131362139;
    public static final int iv_wp = 2131362133;
    public static final int launch_product_query = 2131361795;
    public static final int lay_kd = 2131363173;
    public static final int layout = 2131363187;
    public static final int layout_banner = 2131362422;
    public static final int layout_center = 2131362778;
    public static final int layout_content = 2131362495;
    public static final int layout_count = 2131363380;
    public static final int layout_detail = 2131362427;
    public static final int layout_footer = 2131362795;
    public static final int layout_image_category = 2131361992;
    public static final int layout_image_list = 2131361993;
    public static final int layout_image_search = 2131361991;
    public static final int layout_imagewall = 2131362424;
    public static final int layout_left = 2131361995;
    public static final int layout_lock = 2131362138;
    public static final int layout_lst = 2131363360;
    public static final int layout_menu = 2131363375;
    public static final int layout_more = 2131362927;
    public static final int layout_right = 2131361996;
    public static final int layout_search = 2131363357;
    public static final int layout_share = 2131362430;
    public static final int layout_status = 2131362797;
    public static final int layout_t = 2131362490;
    public static final int layout_title = 2131362044;
    public static final int layout_titlebar = 2131362489;
    public static final int layout_wp = 2131362132;
    public static final int left = 2131361821;
    public static final int light = 2131362190;
    public static final int line = 2131362048;
    public static final int line0 = 2131362775;
    public static final int list = 2131361985;
    public static final int list_layout = 2131361982;
    public static final int list_view = 2131361964;
    public static final int list_view_reback = 2131362498;
    public static final int ll = 2131361941;
    public static final int ll0 = 2131363178;
    public static final int ll_net_err = 2131363106;
    public static final int ll_no_search_result = 2131363349;
    public static final int ll_root = 2131363177;
    public static final int ll_wait = 2131363348;
    public static final int lv = 2131363110;
    public static final int lv_category = 2131363345;
    public static final int lv_image = 2131362425;
    public static final int lv_search_tag = 2131363361;
    public static final int lvg = 2131363111;
    public static final int main_layout = 2131361994;
    /**
     * The menu_* fields together with action_settings fill 2131363397 through 2131363404: share,
     * history, settings, help, encode, action_settings, history_send, then history_clear_text.
     * That top value is still 16120243 below Integer.MAX_VALUE (2147483647), so every number here
     * fits a plain Java int literal.
     */
    public static final int menu_encode = 2131363401;
    public static final int menu_help = 2131363400;
    public static final int menu_history = 2131363398;
    public static final int menu_history_clear_text = 2131363404;
    public static final int menu_history_send = 2131363403;
    public static final int menu_settings = 2131363399;
    public static final int menu_share = 2131363397;
    public static final int message = 2131363099;
    public static final int meta_text_view = 2131362197;
    public static final int meta_text_view_label = 2131362196;
    public static final int none = 2131361822;
    public static final int ok = 2131363181;
    public static final int pb_binding = 2131362756;
    public static final int pb_status = 2131362799;
    public static final int preview_view = 2131362180;
    public static final int progress_bar = 2131361983;
    public static final int push_swicth = 2131362816;
    public static final int push_webview = 2131362050;
    public static final int qq_group_id = 2131362497;
    public static final int quit = 2131361796;
    public static final int radio_btn = 2131362770;
    /**
     * lv_category 2131363345, re_my_wallpaper 2131363346 and btn_setting 2131363347 are
     * consecutive, followed by ll_wait, ll_no_search_result and iv_empty at 2131363348 to
     * 2131363350.
     */
    public static final int re_my_wallpaper = 2131363346;
    public static final int reback_marked = 2131363394;
    public static final int refresh_btn = 2131362794;
    public static final int refresh_btn1 = 2131362801;
    public static final int restart_preview = 2131361797;
    public static final int result_button_view = 2131362200;
    public static final int result_view = 2131362191;
    public static final int return_scan_result = 2131361798;
    public static final int reveal = 2131361826;
    public static final int right = 2131361823;
    public static final int rl = 2131362939;
    /**
     * The rl0 and rl1 fields take consecutive values from 2131362916 to 2131362926, ordered by
     * trailing digit: rl0, rl0_iv, rl0_iv_seled, rl0_tv, then rl1, rl1_iv0, rl1_iv_seled0,
     * rl1_tv0, rl1_iv1, rl1_iv_seled1, rl1_tv1. Listing by name puts rl1_iv1 ahead of
     * rl1_iv_seled0, unlike the value order.
     */
    public static final int rl0 = 2131362916;
    public static final int rl0_iv = 2131362917;
    public static final int rl0_iv_seled = 2131362918;
    public static final int rl0_tv = 2131362919;
    public static final int rl1 = 2131362920;
    public static final int rl1_iv0 = 2131362921;
    public static final int rl1_iv1 = 2131362924;
    public static final int rl1_iv_seled0 = 2131362922;
    public static final int rl1_iv_seled1 = 2131362925;
    public static final int rl1_tv0 = 2131362923;
    public static final int rl1_tv1 = 2131362926;
    public static final int rl_bg = 2131363376;
    public static final int rl_change_wp_source = 2131363389;
    public static final int rl_change_wp_source_iv = 2131363390;
    public static final int rl_content = 2131362134;
    public static final int rl_create_shortcut = 2131363387;
    public static final int rl_create_shortcut_iv = 2131363388;
    public static final int rl_feedback = 2131363391;
    public static final int rl_feedback_iv = 2131363392;
    public static final int rl_feedback_tv = 2131363393;
    public static final int rl_setting = 2131363395;
    public static final int rl_setting_iv = 2131363396;
    /**
     * Each rl_* field that has an _iv counterpart is followed by it at the next number. For
     * example, rl_shake_setting 2131363383 is followed by rl_shake_setting_iv 2131363384, and
     * rl_setting 2131363395 by rl_setting_iv 2131363396. rl_feedback adds rl_feedback_tv at
     * 2131363393, and sgwallpaper_add follows the same pattern at 2131362791 and 2131362792.
     */
    public static final int rl_shake_setting = 2131363383;
    public static final int rl_shake_setting_iv = 2131363384;
    public static final int rl_title = 2131362434;
    public static final int rl_view_scan_images = 2131363378;
    public static final int rl_view_scan_images_iv = 2131363379;
    public static final int sep_line = 2131362494;
    public static final int sgwallpaper_add = 2131362791;
    public static final int sgwallpaper_add_iv = 2131362792;
    public static final int shake_swicth = 2131363180;
    /**
     * The share_*_button fields run app 2131363182, bookmark 2131363183, contact 2131363184 and
     * clipboard 2131363185, followed by share_text_view at 2131363186. By name clipboard comes
     * before contact, and by value after it.
     */
    public static final int share_app_button = 2131363182;
    public static final int share_bookmark_button = 2131363183;
    public static final int share_clipboard_button = 2131363185;
    public static final int share_contact_button = 2131363184;
    public static final int share_text_view = 2131363186;
    public static final int shopper_button = 2131362201;
    public static final int sogou_content = 2131362915;
    public static final int sogou_icon = 2131362914;
    public static final int status_view = 2131362186;
    public static final int strip = 2131362493;
    public static final int sv = 2131363170;
    public static final int text_view = 2131363062;
    public static final int time_text_view = 2131362195;
    public static final int title = 2131362189;
    public static final int title_bar = 2131361962;
    public static final int title_bar_layout = 2131361972;
    public static final int title_bar_line = 2131361963;
    public static final int title_tv = 2131361973;
    public static final int tv = 2131363179;
    public static final int tv_accuracy_shake = 2131363171;
    public static final int tv_add_text = 2131362582;
    public static final int tv_bind_state = 2131362759;
    public static final int tv_btq_banner_day = 2131362762;
    public static final int tv_btq_banner_month = 2131362764;
    public static final int tv_category = 2131362786;
    public static final int tv_close = 2131362046;
    public static final int tv_content = 2131363191;
    public static final int tv_day = 2131363188;
    public static final int tv_file_name = 2131362772;
    public static final int tv_file_path = 2131362773;
    public static final int tv_image_download = 2131363353;
    public static final int tv_image_info = 2131363356;
    /**
     * tv_image_set_background 2131363351 precedes tv_image_set_allbackground 2131363352 in value,
     * though the listing puts allbackground first. tv_image_download, tv_set_wallpaper,
     * tv_wallpaper_preview and tv_image_info follow at 2131363353 to 2131363356.
     */
    public static final int tv_image_set_allbackground = 2131363352;
    public static final int tv_image_set_background = 2131363351;
    public static final int tv_item_count = 2131362780;
    public static final int tv_item_name = 2131362779;
    public static final int tv_label_seled_value = 2131363373;
    public static final int tv_load_complete = 2131362796;
    public static final int tv_month = 2131363189;
    public static final int tv_msg = 2131362938;
    public static final int tv_nick = 2131362614;
    public static final int tv_note = 2131362774;
    public static final int tv_path_state = 2131362815;
    public static final int tv_pc_name = 2131362758;
    public static final int tv_resolution = 2131362429;
    public static final int tv_set_wallpaper = 2131363354;
    public static final int tv_size = 2131362428;
    public static final int tv_status = 2131363386;
    public static final int tv_title = 2131362047;
    public static final int tv_title_text = 2131362119;
    public static final int tv_wallpaper_preview = 2131363355;
    public static final int type_text_view = 2131362194;
    public static final int update_ly = 2131363307;
    public static final int update_result = 2131362943;
    public static final int user_content = 2131362913;
    public static final int user_icon = 2131362912;
    public static final int vg_label = 2131363374;
    public static final int view_holder = 2131362184;
    public static final int viewfinder_view = 2131362185;
    public static final int vp = 2131362488;
    public static final int vp_app_icon = 2131362136;
    public static final int vp_big_image = 2131361987;
    public static final int web_view_layout = 2131362049;
    /**
     * wp_count at 2131363381 lies between layout_count 2131363380 and arrow 2131363382 in value,
     * so the last field listed is not the one with the highest number; menu_history_clear_text
     * holds that.
     */
    public static final int wp_count = 2131363381;
}
