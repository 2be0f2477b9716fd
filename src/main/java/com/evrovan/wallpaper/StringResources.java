/*
 * Declares 341 named int constants, each public static final and set to a literal, with no methods
 * and no instance state. The values are pairwise distinct and together fill every integer from
 * 2131427328 through 2131427668 with no gap. Declaration order does not follow value order. Names
 * group by prefix (button_, msg_, preferences_, img_manage_, fly_ and others), and several of
 * those groups take consecutive runs of values. Each field is a compile-time constant, so the Java
 * compiler copies its value into every class that reads it, and a changed value reaches those
 * classes only when they are recompiled.
 */
package com.evrovan.wallpaper;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one and an instance can still be created. Such an instance carries nothing of
 * its own, because every member is static.
 */
public final class StringResources {

    /**
     * action_settings is one above app_name even though it is declared first (2131427329 −
     * 2131427328 = 1). Moving fields around in this class changes no value and nothing at run
     * time.
     */
    public static final int action_settings = 2131427329;
    public static final int account_bind = 2131427333;
    public static final int app_name = 2131427328;
    /**
     * From app_picker_name down to button_wifi the values form the unbroken run 2131427485 through
     * 2131427512. app_picker_name is 2131427486 and bookmark_picker_name is 2131427487. The
     * button_ names then climb by one each in the order written, from 2131427488 for
     * button_add_calendar to 2131427512 for button_wifi.
     */
    public static final int app_picker_name = 2131427486;
    public static final int bookmark_picker_name = 2131427487;
    public static final int button_add_calendar = 2131427488;
    public static final int button_add_contact = 2131427489;
    public static final int button_back = 2131427490;
    public static final int button_book_search = 2131427491;
    public static final int button_cancel = 2131427492;
    public static final int button_custom_product_search = 2131427493;
    public static final int button_dial = 2131427494;
    public static final int button_done = 2131427495;
    public static final int button_email = 2131427496;
    public static final int button_get_directions = 2131427497;
    /**
     * This is the only button_ constant outside that climb. Its value, 2131427485, sits just below
     * app_picker_name, so placing it here in name order interrupts the otherwise ascending values.
     */
    public static final int button_google_shopper = 2131427485;
    public static final int button_mms = 2131427498;
    public static final int button_ok = 2131427499;
    public static final int button_open_browser = 2131427500;
    public static final int button_product_search = 2131427501;
    public static final int button_search_book_contents = 2131427502;
    public static final int button_share_app = 2131427503;
    public static final int button_share_bookmark = 2131427504;
    public static final int button_share_by_email = 2131427505;
    public static final int button_share_by_sms = 2131427506;
    public static final int button_share_clipboard = 2131427507;
    public static final int button_share_contact = 2131427508;
    public static final int button_show_map = 2131427509;
    public static final int button_sms = 2131427510;
    public static final int button_web_search = 2131427511;
    public static final int button_wifi = 2131427512;
    /**
     * Every value in the class is distinct, so any set of these constants can label the cases of
     * one int switch without a duplicate-label compile error. A new field that reused an existing
     * value would lose that property.
     */
    public static final int can_not_use_net = 2131427474;
    public static final int change_online_wp_only_in_wifi = 2131427426;
    public static final int change_wp_source = 2131427425;
    public static final int clear_cache = 2131427331;
    public static final int contact_type = 2131427363;
    /**
     * contents_contact through contents_text run from 2131427513 to 2131427518, directly after
     * button_wifi at 2131427512. The history_ fields continue at 2131427519 to 2131427525, and the
     * menu_ fields at 2131427526 to 2131427531.
     */
    public static final int contents_contact = 2131427513;
    public static final int contents_email = 2131427514;
    public static final int contents_location = 2131427515;
    public static final int contents_phone = 2131427516;
    public static final int contents_sms = 2131427517;
    public static final int contents_text = 2131427518;
    public static final int declaimer = 2131427375;
    public static final int datu_title = 2131427411;
    public static final int default_sogou_reback = 2131427466;
    public static final int down_load = 2131427407;
    public static final int download_complete = 2131427389;
    public static final int editors_recommended = 2131427473;
    public static final int faild_set_wallpaper = 2131427465;
    public static final int feedback = 2131427339;
    public static final int feedback_no_net = 2131427397;
    public static final int feedback_submitting = 2131427396;
    public static final int feedback_success = 2131427395;
    public static final int feedback_title = 2131427360;
    public static final int feed_page_qq_copy_successed = 2131427431;
    public static final int feed_page_qq_group = 2131427430;
    public static final int fly_devices_manage_delete = 2131427655;
    public static final int fly_devices_manage_empty = 2131427656;
    public static final int hello_world = 2131427330;
    public static final int history_clear_one_history_text = 2131427519;
    public static final int history_clear_text = 2131427520;
    public static final int history_email_title = 2131427521;
    public static final int history_empty = 2131427522;
    public static final int history_empty_detail = 2131427523;
    public static final int history_send = 2131427524;
    public static final int history_title = 2131427525;
    public static final int hot_labels = 2131427472;
    public static final int image_manage_local_import = 2131427642;
    public static final int image_manage_sys_import_btn_tx = 2131427639;
    public static final int img_manage_buttom_delete = 2131427621;
    public static final int img_manage_edit = 2131427617;
    public static final int img_manage_import = 2131427636;
    public static final int img_manage_record_empty = 2131427628;
    public static final int inc = 2131427381;
    public static final int init_qr_camera = 2131427479;
    public static final int input_content = 2131427362;
    public static final int label_seled = 2131427427;
    public static final int label_to_be_seled = 2131427428;
    public static final int load_image_detail_err = 2131427391;
    public static final int menu_encode_mecard = 2131427526;
    public static final int menu_encode_vcard = 2131427527;
    public static final int menu_help = 2131427528;
    public static final int menu_history = 2131427529;
    public static final int menu_settings = 2131427530;
    public static final int menu_share = 2131427531;
    public static final int more = 2131427380;
    public static final int more_share = 2131427418;
    /**
     * Apart from the five msg_default_ entries, the msg_ names ascend in alphabetical order. They
     * run from msg_bulk_mode_scanned at 2131427532 to msg_unmount_usb at 2131427554.
     */
    public static final int msg_bulk_mode_scanned = 2131427532;
    public static final int msg_camera_framework_bug = 2131427533;
    /**
     * msg_default_format, msg_default_type, msg_default_time and msg_default_meta hold 2131427481
     * to 2131427484 in that order, just below button_google_shopper. msg_default_status holds
     * 2131427609 instead. A shared prefix therefore does not imply adjacent values.
     */
    public static final int msg_default_format = 2131427481;
    public static final int msg_default_meta = 2131427484;
    public static final int msg_default_mms_subject = 2131427534;
    public static final int msg_default_status = 2131427609;
    public static final int msg_default_time = 2131427483;
    public static final int msg_default_type = 2131427482;
    public static final int msg_encode_contents_failed = 2131427535;
    public static final int msg_google_books = 2131427536;
    public static final int msg_google_product = 2131427537;
    public static final int msg_google_shopper_missing = 2131427538;
    public static final int msg_install_google_shopper = 2131427539;
    public static final int msg_intent_failed = 2131427540;
    public static final int msg_redirect = 2131427541;
    public static final int msg_sbc_book_not_searchable = 2131427542;
    public static final int msg_sbc_failed = 2131427543;
    public static final int msg_sbc_no_page_returned = 2131427544;
    public static final int msg_sbc_page = 2131427545;
    public static final int msg_sbc_results = 2131427546;
    public static final int msg_sbc_searching_book = 2131427547;
    public static final int msg_sbc_snippet_unavailable = 2131427548;
    public static final int msg_sbc_unknown_page = 2131427549;
    public static final int msg_share_explanation = 2131427550;
    public static final int msg_share_subject_line = 2131427551;
    public static final int msg_share_text = 2131427552;
    public static final int msg_sure = 2131427553;
    public static final int msg_unmount_usb = 2131427554;
    public static final int my_scan_images = 2131427421;
    public static final int no_feedback_message = 2131427394;
    public static final int no_more_wp = 2131427404;
    public static final int no_search_result = 2131427405;
    public static final int one_key_change_creating = 2131427457;
    public static final int one_key_change_wlp = 2131427454;
    public static final int over_ten_noti_for_reback = 2131427467;
    public static final int pengyouquan = 2131427417;
    /**
     * The preferences_ fields run from 2131427555 to 2131427588, one apart in the order written,
     * which is also character-code order of the names. For example, preferences_decode_1D_title is
     * 2131427562, preferences_decode_Data_Matrix_title is 2131427563 and
     * preferences_decode_QR_title is 2131427564.
     */
    public static final int preferences_actions_title = 2131427555;
    public static final int preferences_auto_focus_title = 2131427556;
    public static final int preferences_bulk_mode_summary = 2131427557;
    public static final int preferences_bulk_mode_title = 2131427558;
    public static final int preferences_copy_to_clipboard_title = 2131427559;
    public static final int preferences_custom_product_search_summary = 2131427560;
    public static final int preferences_custom_product_search_title = 2131427561;
    public static final int preferences_decode_1D_title = 2131427562;
    public static final int preferences_decode_Data_Matrix_title = 2131427563;
    public static final int preferences_decode_QR_title = 2131427564;
    public static final int preferences_device_bug_workarounds_title = 2131427565;
    public static final int preferences_disable_continuous_focus_summary = 2131427566;
    public static final int preferences_disable_continuous_focus_title = 2131427567;
    public static final int preferences_disable_exposure_title = 2131427568;
    public static final int preferences_front_light_auto = 2131427569;
    public static final int preferences_front_light_off = 2131427570;
    public static final int preferences_front_light_on = 2131427571;
    public static final int preferences_front_light_summary = 2131427572;
    public static final int preferences_front_light_title = 2131427573;
    public static final int preferences_general_title = 2131427574;
    public static final int preferences_invert_scan_summary = 2131427575;
    public static final int preferences_invert_scan_title = 2131427576;
    public static final int preferences_name = 2131427577;
    public static final int preferences_play_beep_title = 2131427578;
    public static final int preferences_remember_duplicates_summary = 2131427579;
    public static final int preferences_remember_duplicates_title = 2131427580;
    public static final int preferences_result_title = 2131427581;
    public static final int preferences_scanning_title = 2131427582;
    public static final int preferences_search_country = 2131427583;
    public static final int preferences_supplemental_summary = 2131427584;
    public static final int preferences_supplemental_title = 2131427585;
    public static final int preferences_try_bsplus = 2131427586;
    public static final int preferences_try_bsplus_summary = 2131427587;
    public static final int preferences_vibrate_title = 2131427588;
    public static final int preview = 2131427409;
    public static final int push_web_close = 2131427478;
    public static final int push_webview_title = 2131427361;
    public static final int quit_alert = 2131427348;
    public static final int quit_ask = 2131427349;
    public static final int query_create_shortcut_title = 2131427444;
    public static final int query_create_shortcut = 2131427445;
    public static final int query_logout = 2131427384;
    public static final int query_update = 2131427355;
    public static final int remain_out_size = 2131427399;
    public static final int resolution = 2131427340;
    public static final int image_size = 2131427341;
    /**
     * The result_ fields fill 2131427589 to 2131427599 and sbc_name takes 2131427600. The three
     * wifi_ fields further down take 2131427601 to 2131427603. That closes the name-ordered run
     * that began with app_picker_name at 2131427486.
     */
    public static final int result_address_book = 2131427589;
    public static final int result_calendar = 2131427590;
    public static final int result_email_address = 2131427591;
    public static final int result_geo = 2131427592;
    public static final int result_isbn = 2131427593;
    public static final int result_product = 2131427594;
    public static final int result_sms = 2131427595;
    public static final int result_tel = 2131427596;
    public static final int result_text = 2131427597;
    public static final int result_uri = 2131427598;
    public static final int result_wifi = 2131427599;
    public static final int sbc_name = 2131427600;
    /**
     * The four scan_ fields are declared no_active_net, no_active_net_bind_fail, no_pc_wp,
     * successed. They hold 2131427607, 2131427608, 2131427605 and 2131427606, so their values do
     * not follow the order written.
     */
    public static final int scan_no_active_net = 2131427607;
    public static final int scan_no_active_net_bind_fail = 2131427608;
    public static final int scan_no_pc_wp = 2131427605;
    public static final int scan_successed = 2131427606;
    public static final int search = 2131427406;
    public static final int set_wallpaper = 2131427403;
    public static final int setting_title = 2131427332;
    public static final int sgwp_search_hint = 2131427352;
    public static final int shake = 2131427336;
    public static final int shake_off = 2131427423;
    public static final int shake_on = 2131427424;
    public static final int shake_setting = 2131427337;
    public static final int share = 2131427364;
    public static final int share_fail = 2131427366;
    public static final int share_image = 2131427398;
    public static final int share_success = 2131427365;
    public static final int share_to_them = 2131427414;
    public static final int shortcut = 2131427338;
    public static final int shortcut_or_shake_tip0 = 2131427435;
    public static final int shortcut_or_shake_tip1 = 2131427436;
    public static final int sina_weibo = 2131427415;
    public static final int sogou_company = 2131427374;
    public static final int strip_set_wallpaper = 2131427408;
    public static final int strip_share = 2131427410;
    public static final int tencent_weibo = 2131427335;
    /**
     * The three accuracy levels are written high, low, mid, but their values ascend low, mid,
     * high: 2131427451, 2131427452, 2131427453. text_setting_accuracy (2131427450) and
     * text_setting_accuracy_title (2131427449) sit just below them.
     */
    public static final int text_accuracy_hight = 2131427453;
    public static final int text_accuracy_low = 2131427451;
    public static final int text_accuracy_mid = 2131427452;
    public static final int text_setting_accuracy = 2131427450;
    public static final int text_setting_accuracy_title = 2131427449;
    public static final int text_shake_description = 2131427446;
    public static final int text_shake_title = 2131427448;
    public static final int text_shake_toast_switch = 2131427447;
    public static final int title_activity_fly_devices_manage = 2131427659;
    /**
     * title_activity_image_manage at 2131427604 takes the slot just above wifi_type_label
     * (2131427603). The other three title_activity_ fields sit at 2131427657 to 2131427659.
     */
    public static final int title_activity_image_manage = 2131427604;
    public static final int title_activity_image_manage_list = 2131427657;
    public static final int title_activity_sys_album_list = 2131427658;
    public static final int title_qr_scan = 2131427480;
    public static final int toast_shortcut_create_success = 2131427456;
    public static final int toast_shortcut_exist = 2131427455;
    public static final int wallpaper = 2131427413;
    public static final int watch_sogou_wallpaper = 2131427358;
    public static final int wechat = 2131427416;
    public static final int weibo_share_content = 2131427359;
    public static final int weibo_sharing = 2131427392;
    public static final int wifi_changing_network = 2131427601;
    public static final int wifi_ssid_label = 2131427602;
    public static final int wifi_type_label = 2131427603;
    /**
     * wall_loading_and_wait is 2131427459, between wall_lib_no_exixt_wallpaer (2131427458) and
     * wall_lib_exixt_wallpaer (2131427460). The wall_lib_ names therefore do not form a run of
     * their own.
     */
    public static final int wall_loading_and_wait = 2131427459;
    public static final int wall_lib_no_exixt_wallpaer = 2131427458;
    public static final int wall_lib_only_one_wallpaer = 2131427461;
    public static final int wall_lib_success_store_wallpaer = 2131427462;
    public static final int wall_lib_exixt_wallpaer = 2131427460;
    public static final int sdcard_no_mounted = 2131427463;
    public static final int sdcard_usb_shared = 2131427464;
    /**
     * set_lock_wp through please_choose run from 2131427437 to 2131427443 in the order written.
     */
    public static final int set_lock_wp = 2131427437;
    public static final int is_setting_lock_wp = 2131427438;
    public static final int is_loading_for_samsung = 2131427439;
    public static final int set_lock_wp_success = 2131427440;
    public static final int set_lock_wp_failure = 2131427441;
    public static final int favorate_wp = 2131427442;
    public static final int please_choose = 2131427443;
    /**
     * is_setting_wp, wp_loading and wp_load_err hold 2131427387, 2131427385 and 2131427386.
     * downloading (2131427388) and download_err (2131427390) bracket download_complete, which is
     * declared much earlier at 2131427389.
     */
    public static final int is_setting_wp = 2131427387;
    public static final int wp_loading = 2131427385;
    public static final int wp_load_err = 2131427386;
    public static final int downloading = 2131427388;
    public static final int download_err = 2131427390;
    /**
     * fly_get_x_wps, update_wp_count and cur_wp_is_new count down 2131427477, 2131427476,
     * 2131427475, the reverse of their declaration order.
     */
    public static final int fly_get_x_wps = 2131427477;
    public static final int update_wp_count = 2131427476;
    public static final int cur_wp_is_new = 2131427475;
    /**
     * Each img_manage_empty_ constant below equals the img_manage_my_ constant with the same
     * suffix plus six. For example, down goes from 2131427623 to 2131427629, scan from 2131427624
     * to 2131427630 and import from 2131427627 to 2131427633. Nothing in the class enforces that
     * offset, so changing one value breaks it silently.
     */
    public static final int img_manage_my_down = 2131427623;
    public static final int img_manage_my_auto = 2131427625;
    public static final int img_manage_my_zhushou = 2131427626;
    public static final int img_manage_my_scan = 2131427624;
    public static final int img_manage_my_import = 2131427627;
    public static final int img_manage_empty_down = 2131427629;
    public static final int img_manage_empty_auto = 2131427631;
    public static final int img_manage_empty_zhushou = 2131427632;
    public static final int img_manage_empty_scan = 2131427630;
    public static final int img_manage_empty_import = 2131427633;
    public static final int img_manage_buttom_allcheck = 2131427619;
    public static final int img_manage_buttom_noallcheck = 2131427620;
    public static final int img_manage_checked_count = 2131427618;
    /**
     * The img_manage_ dialog constants occupy 2131427610 to 2131427616, but not in the order
     * written. The two titles come first (de_dialog_title 2131427610, remove_dialog_title
     * 2131427611), then the three messages, then ok at 2131427615 and cancel at 2131427616.
     */
    public static final int img_manage_de_dialog_ok = 2131427615;
    public static final int img_manage_de_dialog_title = 2131427610;
    public static final int img_manage_de_dialog_cancel = 2131427616;
    public static final int img_manage_de_dialog_msg = 2131427612;
    public static final int img_manage_de_dialog_list_msg = 2131427614;
    public static final int img_manage_remove_dialog_msg = 2131427613;
    public static final int img_manage_remove_dialog_title = 2131427611;
    public static final int labels_are_full = 2131427429;
    public static final int image_manage_sys_remove_btn_tx = 2131427640;
    public static final int image_manage_sys_title = 2131427638;
    public static final int image_manage_title = 2131427637;
    public static final int img_manage_removing = 2131427635;
    public static final int image_manage_importing = 2131427641;
    public static final int img_manage_deleting = 2131427634;
    public static final int img_manage_nocheck_toast = 2131427622;
    public static final int url_intent_name = 2131427646;
    public static final int setting_image_path = 2131427371;
    public static final int about = 2131427368;
    public static final int devices_manage = 2131427369;
    public static final int setting_devices_manage = 2131427370;
    public static final int setting_iamge_path_current = 2131427378;
    public static final int setting_iamge_path_note = 2131427379;
    public static final int setting_iamge_path_sdcard = 2131427377;
    public static final int setting_iamge_path_mobile = 2131427376;
    public static final int image_path_dialog_title = 2131427432;
    public static final int image_path_dialog_btn_ok = 2131427433;
    public static final int image_path_dialog_btn_cancel = 2131427434;
    public static final int fly_bind_successed = 2131427648;
    public static final int bind_no_devices = 2131427649;
    public static final int fly_trans_bind_default_pc_name = 2131427647;
    public static final int xiao_zhi_tiao = 2131427372;
    public static final int wechat_not_install = 2131427367;
    public static final int save_failure = 2131427420;
    public static final int words_count_prompt = 2131427419;
    /**
     * fly_trans_binded, fly_trans_binding and fly_trans_unbind hold 2131427643 to 2131427645.
     * fly_trans_bind_default_pc_name, fly_bind_successed and bind_no_devices above fill 2131427647
     * to 2131427649. The bind_ results that follow continue from 2131427650 to 2131427653.
     */
    public static final int fly_trans_binded = 2131427643;
    public static final int fly_trans_binding = 2131427644;
    public static final int fly_trans_unbind = 2131427645;
    public static final int bind_fail = 2131427650;
    public static final int bind_no_net = 2131427651;
    public static final int bind_net_outtime = 2131427652;
    public static final int bind_net_error_back = 2131427653;
    /**
     * first_wp is declared before last_wp, yet last_wp holds the lower value, 2131427400 against
     * 2131427401. first_wp_boutique follows at 2131427402.
     */
    public static final int first_wp = 2131427401;
    public static final int last_wp = 2131427400;
    public static final int first_wp_boutique = 2131427402;
    public static final int daily_boutique = 2131427422;
    public static final int push = 2131427373;
    /**
     * ok (2131427350) and cancel (2131427351) are separate from button_ok (2131427499),
     * button_cancel (2131427492) and image_path_dialog_btn_ok/cancel (2131427433, 2131427434).
     * Similar names never share a value here, so swapping one reference for another yields a
     * different number.
     */
    public static final int ok = 2131427350;
    public static final int cancel = 2131427351;
    public static final int logout_title = 2131427383;
    public static final int cache_clearing = 2131427393;
    public static final int net_err = 2131427357;
    /**
     * The four setting_path_ fields hold 2131427660 to 2131427663 in the order written.
     */
    public static final int setting_path_inner_card_nomounted = 2131427660;
    public static final int setting_path_ext_card_nomounted = 2131427661;
    public static final int setting_path_target_card_nospace = 2131427662;
    public static final int setting_path_moving_progress = 2131427663;
    /**
     * my_down_bg is written first in its group but holds 2131427668, the highest value in the
     * class. set_background and set_allbackground take 2131427664 and 2131427665.
     */
    public static final int my_down_bg = 2131427668;
    public static final int is_setting_bg = 2131427666;
    public static final int is_set_bg_success = 2131427667;
    public static final int set_background = 2131427664;
    public static final int set_allbackground = 2131427665;
    /**
     * no_wifi_toast (2131427382) and fely_no_wifi_noti (2131427654) are adjacent in the source but
     * far apart in value.
     */
    public static final int no_wifi_toast = 2131427382;
    public static final int fely_no_wifi_noti = 2131427654;
    public static final int set_wallpaper_fail = 2131427347;
    public static final int set_wallpaper_success = 2131427346;
    public static final int please_input_key_word = 2131427353;
    public static final int down_loading = 2131427356;
    public static final int update_title = 2131427354;
    public static final int datu_loading_failure = 2131427412;
    public static final int clear_cache_complete = 2131427342;
    public static final int sina_weibo_bind = 2131427334;
    public static final int sina_weibo_login_fail = 2131427344;
    public static final int sina_weibo_login_success = 2131427343;
    public static final int sina_weibo_logout = 2131427345;
    /**
     * The last four fields hold 2131427468 to 2131427471 in the order written, so the class does
     * not end on its highest value.
     */
    public static final int default_content_title = 2131427468;
    public static final int default_content = 2131427469;
    public static final int default_content_info = 2131427470;
    public static final int default_ticker = 2131427471;
}
