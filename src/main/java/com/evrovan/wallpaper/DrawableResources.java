/*
 * Maps one hundred eighty-seven drawable-named constants to int values, with no methods or mutable
 * state, and callers read the fields directly. Each field is a static final int set from a
 * literal, so javac inlines the number into every caller and an edit here reaches only code that
 * is recompiled. Every value is distinct, which keeps two names from resolving to the same number
 * and lets all of them serve as case labels in a single switch.
 */
package com.evrovan.wallpaper;

public final class DrawableResources {

    /**
     * Declarations follow name order, and for most entries the values climb with it, from
     * 2130837507 here to 2130838402 at yingyongbao_shoufa; eleven entries noted below break that
     * climb.
     */
    public static final int account_add_state = 2130837507;
    public static final int account_del_state = 2130837508;
    public static final int add_active = 2130837512;
    public static final int add_normal = 2130837516;
    public static final int arrow_left = 2130837525;
    public static final int back_active = 2130837533;
    public static final int back_normal = 2130837535;
    public static final int back_state = 2130837537;
    public static final int back_state_sacnner_active = 2130837538;
    public static final int back_state_sacnner_normal = 2130837539;
    public static final int back_state_scanner = 2130837540;
    public static final int background_tab = 2130837543;
    /**
     * banner_default_bkg breaks the climb: 2130838403 is above every value in the main run, even
     * though by name it falls between background_tab (2130837543) and banner_default_copywriter
     * (2130837566). It is the lowest of eleven values, 2130838403 through 2130838413, spread
     * through the list.
     */
    public static final int banner_default_bkg = 2130838403;
    public static final int banner_default_copywriter = 2130837566;
    public static final int banner_default_layer = 2130837567;
    public static final int bottom = 2130837624;
    public static final int btn_pressed = 2130837633;
    public static final int btn_unpressed = 2130837636;
    public static final int btq_banner_default_text = 2130837637;
    /**
     * btq_banner_fail takes 2130838409 from that later block, so it is larger than both
     * neighbours, btq_banner_default_text (2130837637) and buttom_bar_line (2130837639).
     */
    public static final int btq_banner_fail = 2130838409;
    public static final int buttom_bar_line = 2130837639;
    public static final int buttom_btn_normal = 2130837640;
    public static final int buttom_btn_pressed = 2130837641;
    public static final int cate_active = 2130837650;
    public static final int cate_default = 2130837651;
    public static final int cate_normal = 2130837652;
    public static final int cate_state = 2130837653;
    /**
     * category_item_bkg, at 2130838404, is the second value of the later block, and the selector
     * after it drops back to 2130837654.
     */
    public static final int category_item_bkg = 2130838404;
    public static final int category_item_selector = 2130837654;
    public static final int checkbox_checked = 2130837687;
    public static final int checkbox_normal = 2130837689;
    public static final int checked = 2130837693;
    public static final int collapse = 2130837709;
    public static final int contact_type_title = 2130837725;
    public static final int corner_rectangle_active = 2130837745;
    public static final int corner_rectangle_normal = 2130837746;
    public static final int corner_rectangle_state = 2130837747;
    /**
     * cursor_color takes 2130838410 from the later block, between corner_rectangle_state
     * (2130837747) and day_line (2130837756).
     */
    public static final int cursor_color = 2130838410;
    public static final int day_line = 2130837756;
    public static final int default_big_image_view = 2130837757;
    public static final int default_noti_icon = 2130837758;
    public static final int del_active = 2130837759;
    public static final int del_normal = 2130837760;
    public static final int devices_namege_item_state = 2130837764;
    public static final int dilay_btq_large_default_image = 2130837765;
    public static final int edit_bkg = 2130837768;
    /**
     * editor_recommend_net_err is 2130838408, another value from the later block.
     */
    public static final int editor_recommend_net_err = 2130838408;
    public static final int expand = 2130837770;
    public static final int feedback = 2130837773;
    public static final int feedback_active = 2130837774;
    public static final int feedback_bkg = 2130837775;
    public static final int feedback_normal = 2130837776;
    public static final int feedback_state = 2130837777;
    public static final int footer_parse_complete = 2130837800;
    public static final int frame = 2130837802;
    public static final int friend_share_state = 2130837803;
    public static final int fu = 2130837804;
    public static final int group_back_normal = 2130837853;
    public static final int group_backactive = 2130837854;
    /**
     * The three home screen previews hold consecutive values, 2130837856 to 2130837858, but each
     * is a separate literal, so arithmetic such as home_screen_preview_00 + 2 lands on
     * home_screen_preview_02 only while that numbering stays as it is.
     */
    public static final int home_screen_preview_00 = 2130837856;
    public static final int home_screen_preview_01 = 2130837857;
    public static final int home_screen_preview_02 = 2130837858;
    public static final int ic_launcher = 2130837861;
    public static final int ic_noti = 2130837863;
    public static final int icon_binded = 2130837869;
    public static final int image_manage_bottom_btn_state = 2130837871;
    public static final int image_manage_empty = 2130837872;
    public static final int img_import_mana_act = 2130837873;
    public static final int img_import_mana_nor = 2130837874;
    public static final int img_import_mana_state = 2130837875;
    public static final int img_import_tag_act = 2130837876;
    public static final int img_import_tag_nor = 2130837877;
    public static final int img_import_tag_state = 2130837878;
    public static final int img_manage_btn_tx_state = 2130837879;
    public static final int img_manage_item_state = 2130837880;
    public static final int img_manage_tag_imp_tx_state = 2130837881;
    public static final int is_downloading = 2130837897;
    public static final int is_setting_wp = 2130837898;
    public static final int item_card_reback = 2130837899;
    public static final int item_card_rebacked = 2130837900;
    /**
     * item_nomal holds 2130838413, the largest value in the class, and is declared before
     * item_pressed although item_pressed's 2130838412 is lower; name order and value order run
     * opposite within this pair.
     */
    public static final int item_nomal = 2130838413;
    public static final int item_pressed = 2130838412;
    public static final int left_gradual = 2130837959;
    public static final int line_reback_list = 2130837961;
    public static final int list_cover_default = 2130837963;
    public static final int lock_screen_preview = 2130837965;
    public static final int mask = 2130838011;
    public static final int more_active = 2130838022;
    public static final int more_normal = 2130838026;
    public static final int more_state = 2130838028;
    public static final int my_scan = 2130838033;
    public static final int net_err = 2130838038;
    public static final int new_feature2_active = 2130838039;
    public static final int new_feature2_normal = 2130838040;
    public static final int new_feature2_state = 2130838041;
    public static final int nine_one_shoufa = 2130838042;
    public static final int one_key_shortcut = 2130838043;
    /**
     * page_index_0 through page_index_2 are 2130838059 to 2130838061, so page_index_0 + i equals
     * page_index_i for i from 0 to 2 only while none of these literals is renumbered.
     */
    public static final int page_index_0 = 2130838059;
    public static final int page_index_1 = 2130838060;
    public static final int page_index_2 = 2130838061;
    public static final int progressbar_indeterminate = 2130838091;
    public static final int qr_light_off = 2130838149;
    public static final int qr_light_on = 2130838150;
    public static final int qr_scanner_line = 2130838151;
    public static final int reback_new = 2130838161;
    public static final int refresh_active = 2130838175;
    public static final int refresh_normal = 2130838176;
    public static final int refresh_state = 2130838177;
    public static final int right_gradual = 2130838181;
    public static final int scan_active = 2130838182;
    public static final int scan_default_fail = 2130838183;
    public static final int scan_default_mask = 2130838184;
    public static final int scan_list_empt_view = 2130838185;
    public static final int scan_normal = 2130838186;
    public static final int scan_progress_bar = 2130838187;
    public static final int scan_refresh_active = 2130838188;
    public static final int scan_refresh_btn_state = 2130838189;
    public static final int scan_refresh_normal = 2130838190;
    public static final int scan_state = 2130838191;
    public static final int scaner_frame = 2130838192;
    public static final int search_active = 2130838194;
    public static final int search_cate_item_state = 2130838196;
    /**
     * search_cate_pressed sits at 2130838411 in the later block, so it exceeds search_cate_seled
     * (2130838197), which follows it by name.
     */
    public static final int search_cate_pressed = 2130838411;
    public static final int search_cate_seled = 2130838197;
    /**
     * search_color_strip is 2130838407, again above both neighbours, search_cate_seled and
     * search_edit_bkg (2130838200).
     */
    public static final int search_color_strip = 2130838407;
    public static final int search_edit_bkg = 2130838200;
    public static final int search_edit_icon = 2130838201;
    public static final int search_empty = 2130838202;
    public static final int search_normal = 2130838204;
    public static final int search_state = 2130838205;
    public static final int send_weibo_active = 2130838224;
    public static final int send_weibo_normal = 2130838225;
    public static final int send_weibo_state = 2130838226;
    /**
     * set_wp_bkg_active (2130838406) comes before set_wp_bkg_normal (2130838405) by name but is
     * one higher, the same reversal seen for item_nomal and item_pressed.
     */
    public static final int set_wp_bkg_active = 2130838406;
    public static final int set_wp_bkg_normal = 2130838405;
    public static final int set_wp_state = 2130838234;
    public static final int set_wp_success = 2130838235;
    public static final int setting = 2130838236;
    public static final int setting_item_pressed = 2130838240;
    public static final int setting_item_state = 2130838241;
    public static final int setting_seek_bar_layer = 2130838244;
    public static final int setting_thumb_active = 2130838245;
    public static final int setting_thumb_normal = 2130838246;
    /**
     * The seventeen shake_ entries from shake_acc_scale to shake_title occupy an unbroken run,
     * 2130838247 through 2130838263, one value per name in name order.
     */
    public static final int shake_acc_scale = 2130838247;
    public static final int shake_bar_bg_normal = 2130838248;
    public static final int shake_bar_bg_progress = 2130838249;
    public static final int shake_bar_thumb_active = 2130838250;
    public static final int shake_bar_thumb_normal = 2130838251;
    public static final int shake_bottom = 2130838252;
    public static final int shake_cancel_active = 2130838253;
    public static final int shake_cancel_normal = 2130838254;
    public static final int shake_cancel_state = 2130838255;
    public static final int shake_icon = 2130838256;
    public static final int shake_ok_active = 2130838257;
    public static final int shake_ok_normal = 2130838258;
    public static final int shake_ok_state = 2130838259;
    public static final int shake_seekbar_thumb = 2130838260;
    public static final int shake_switch_off = 2130838261;
    public static final int shake_switch_on = 2130838262;
    public static final int shake_title = 2130838263;
    public static final int share_edit_bkg = 2130838272;
    public static final int share_edit_ok_active = 2130838273;
    public static final int share_edit_ok_normal = 2130838274;
    public static final int share_edit_ok_state = 2130838275;
    public static final int shark_arrow_active = 2130838278;
    public static final int shark_arrow_normal = 2130838279;
    public static final int shark_arrow_state = 2130838280;
    public static final int shengdan_lingdang = 2130838285;
    public static final int shopper_icon = 2130838286;
    public static final int shortcut_to_change_wp = 2130838287;
    public static final int shoufa_91_logo = 2130838288;
    public static final int sina_weibo_state = 2130838297;
    public static final int slide_active = 2130838298;
    public static final int slide_normal = 2130838299;
    public static final int slide_state = 2130838300;
    public static final int slogan = 2130838301;
    public static final int sogou_reback_icon_gray = 2130838309;
    public static final int sogou_reback_icon_green = 2130838310;
    public static final int thumbnail_default = 2130838342;
    public static final int user_reback_icon_gray = 2130838387;
    public static final int user_reback_icon_green = 2130838388;
    public static final int wandoujia = 2130838391;
    public static final int wechat_rec_state = 2130838394;
    public static final int word_count_bkg = 2130838397;
    public static final int wp_manage_checkbox = 2130838398;
    public static final int wp_source = 2130838399;
    /**
     * yingyongbao_shoufa closes the main run at 2130838402, one below the later block; a new entry
     * must avoid every number already taken between 2130837507 and 2130838413, and all of these
     * stay below Integer.MAX_VALUE (2147483647), so they fit in int without overflow.
     */
    public static final int yingyongbao_shoufa = 2130838402;
}
