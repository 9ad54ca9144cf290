package com.gartania.merchant.android.managesys;

/**
 * Each field holds the int identifier of one string entry, and every member is a static
 * compile-time constant. Because the fields are constant expressions, javac copies their values
 * into every class compiled against them, so a changed number only takes effect in classes that
 * are compiled again. For the same reason the fields can be used as case labels in a switch. The
 * class is final, so it cannot be extended.
 */
public final class R$string {
    /**
     * Fields are ordered by name, not by value. This first field is 0x7f0601f7 while the next is
     * 0x7f0601f6, so a new entry goes at its alphabetical place and its number need not follow its
     * neighbour's. All values share the upper half 0x7f06 and differ only in the low 16 bits. For
     * example, the low half here, 0x01f7, is 503, its distance from app_name at 0x7f060000.
     */
    public static final int abandon_add = 0x7f0601f7;
    public static final int abandon_update = 0x7f0601f6;
    public static final int acount_into_failed = 0x7f060011;
    public static final int add_failure = 0x7f06001a;
    public static final int add_menu = 0x7f060108;
    /**
     * Success and failure identifiers sit next to each other for some pairs, but not in a fixed
     * order. add_success is 0x7f060019 and add_failure is 0x7f06001a, while upload_failure at
     * 0x7f060096 comes before upload_success at 0x7f060097. So neither member of a pair can be
     * found from the other by adding or subtracting one.
     */
    public static final int add_success = 0x7f060019;
    public static final int add_vip_card = 0x7f0601d2;
    public static final int address_area = 0x7f0600a2;
    public static final int address_city = 0x7f0600a1;
    public static final int address_detail = 0x7f0600a4;
    public static final int address_gridview_numColumns = 0x7f0600a5;
    public static final int address_merchant_area = 0x7f0600a3;
    public static final int address_province = 0x7f0600a0;
    public static final int address_title = 0x7f06009f;
    public static final int agree_revoke = 0x7f06015d;
    public static final int any_condition = 0x7f0600ac;
    /**
     * This is the lowest value in the class, 0x7f060000, and no_user at 0x7f060203 is the highest.
     * The 516 fields span 0x204 = 516 numbers, so if no two fields share a number, every value
     * from the lowest to the highest belongs to exactly one field.
     */
    public static final int app_name = 0x7f060000;
    public static final int applicationUrl = 0x7f060033;
    public static final int applicationVersionCode = 0x7f060034;
    public static final int apply_any_merchant = 0x7f0600d2;
    public static final int apply_cause = 0x7f060148;
    public static final int apply_merchant = 0x7f0600d1;
    public static final int apply_order_failure = 0x7f06015c;
    public static final int apply_order_success = 0x7f06015b;
    public static final int apply_server_failure = 0x7f06000d;
    public static final int arg0_result_null = 0x7f060012;
    public static final int arrive_total = 0x7f06019f;
    public static final int average_cost = 0x7f06008a;
    public static final int base_info_text = 0x7f060084;
    public static final int before_people_num = 0x7f060082;
    public static final int bluetooth_main_label = 0x7f06018c;
    public static final int book_table_mydish = 0x7f06012e;
    public static final int book_table_myseat = 0x7f06012d;
    public static final int book_table_remark = 0x7f06012f;
    public static final int button_scan = 0x7f06018a;
    public static final int call_number = 0x7f0600c7;
    public static final int call_number_all_queue = 0x7f0600cc;
    public static final int call_number_current = 0x7f0600c1;
    public static final int call_number_current_unit = 0x7f0600c3;
    public static final int call_number_failure = 0x7f0600c9;
    public static final int call_number_no_queue = 0x7f0600cb;
    public static final int call_number_no_speech = 0x7f0600ca;
    public static final int call_number_success = 0x7f0600c8;
    public static final int call_number_wait_person = 0x7f0600c2;
    public static final int call_numer_null_of_queue = 0x7f0600c4;
    /**
     * cancel (0x7f060005), cancelbtn_text (0x7f060003) and dialog_cancel (0x7f0601fe) are three
     * separate entries with separate numbers. Using one name in place of another selects a
     * different string, even where the names look interchangeable.
     */
    public static final int cancel = 0x7f060005;
    public static final int cancel_cause = 0x7f060147;
    public static final int cancel_order = 0x7f060064;
    public static final int cancel_order_cause = 0x7f0601cb;
    public static final int cancel_order_failure = 0x7f060159;
    public static final int cancel_order_success = 0x7f060158;
    public static final int cancel_update = 0x7f060175;
    public static final int cancelbtn_text = 0x7f060003;
    public static final int card_box = 0x7f0601cf;
    public static final int card_desc = 0x7f0601e3;
    public static final int card_endtNum = 0x7f0601e1;
    public static final int card_length_is_not_zero = 0x7f0601da;
    public static final int card_length_nl_end_num = 0x7f0601dd;
    public static final int card_length_not_mt_eleven = 0x7f0601dc;
    public static final int card_length_setting_error = 0x7f0601db;
    public static final int card_number = 0x7f0601e2;
    public static final int card_startNum = 0x7f0601e0;
    public static final int check_package = 0x7f060036;
    public static final int choose_num = 0x7f060048;
    public static final int choose_queue_blue_con = 0x7f06006e;
    public static final int choose_queue_blue_not_con = 0x7f06006f;
    public static final int choose_queue_no_info = 0x7f06006d;
    public static final int choose_queue_no_queue = 0x7f06006b;
    public static final int choose_queue_num = 0x7f06006a;
    public static final int choose_queue_text = 0x7f06006c;
    public static final int click_again = 0x7f060038;
    public static final int click_input = 0x7f06010a;
    public static final int click_install = 0x7f060039;
    public static final int click_select = 0x7f06010b;
    public static final int comment_info = 0x7f060192;
    public static final int comment_info_show_all = 0x7f060194;
    public static final int con_cus_service = 0x7f0601ca;
    public static final int condition = 0x7f0600b7;
    public static final int condition_one = 0x7f0600be;
    public static final int condition_relation = 0x7f0600ab;
    public static final int condition_require = 0x7f0600bb;
    /**
     * confirm (0x7f060004), confrimbtn_text (0x7f060002) and ok (0x7f060133) are likewise distinct
     * entries with distinct numbers. Replacing one with another changes which string is shown.
     */
    public static final int confirm = 0x7f060004;
    public static final int confirm_del_this_condition = 0x7f0600b8;
    public static final int confirm_delete_dishes = 0x7f060176;
    public static final int confirm_delete_dishes_all = 0x7f060177;
    public static final int confirm_is_different = 0x7f060052;
    public static final int confirm_order = 0x7f060063;
    public static final int confirm_order_failure = 0x7f060156;
    public static final int confirm_order_success = 0x7f060155;
    public static final int confirm_update = 0x7f060174;
    public static final int confirm_update_order = 0x7f060178;
    public static final int confrimbtn_text = 0x7f060002;
    public static final int connect_fail = 0x7f060191;
    public static final int coupon = 0x7f0600dc;
    public static final int coupon_add_desc_txt = 0x7f0600e1;
    public static final int coupon_add_download_num = 0x7f0600e6;
    public static final int coupon_add_download_picture_promapt = 0x7f0600f6;
    public static final int coupon_add_download_picture_text = 0x7f0600e8;
    public static final int coupon_add_effdate_txt = 0x7f0600e2;
    public static final int coupon_add_erery_less_total = 0x7f0600f2;
    public static final int coupon_add_erery_num = 0x7f0600e7;
    public static final int coupon_add_expdate_txt = 0x7f0600e3;
    public static final int coupon_add_info_picture_promapt = 0x7f0600f5;
    public static final int coupon_add_info_picture_text = 0x7f0600e0;
    public static final int coupon_add_input_coupon_desc = 0x7f0600ee;
    public static final int coupon_add_input_coupon_describe = 0x7f0600ed;
    public static final int coupon_add_input_coupon_name = 0x7f0600ea;
    public static final int coupon_add_input_coupon_price = 0x7f0600eb;
    public static final int coupon_add_input_everyone_num = 0x7f0600f0;
    public static final int coupon_add_input_max_num = 0x7f0600ef;
    public static final int coupon_add_name_txt = 0x7f0600de;
    public static final int coupon_add_num_must_gt = 0x7f0600f1;
    public static final int coupon_add_ok_btn = 0x7f0600e9;
    public static final int coupon_add_price_txt = 0x7f0600e4;
    public static final int coupon_add_price_unit_txt = 0x7f0600e5;
    public static final int coupon_add_select_image = 0x7f0600ec;
    public static final int coupon_add_submit_promapt = 0x7f0600f4;
    public static final int coupon_add_summary_txt = 0x7f0600df;
    public static final int coupon_add_title = 0x7f0600dd;
    public static final int coupon_add_use_input_wrong = 0x7f0600f3;
    public static final int coupon_check = 0x7f060049;
    public static final int coupon_code = 0x7f0600d3;
    public static final int coupon_deadline = 0x7f0600d6;
    public static final int coupon_detail = 0x7f0600f9;
    public static final int coupon_is_eff = 0x7f0600fb;
    public static final int coupon_query = 0x7f0600d4;
    public static final int coupon_status = 0x7f0600fe;
    public static final int coupon_use = 0x7f0600d5;
    public static final int coupon_use_failure = 0x7f0600fc;
    public static final int coupon_use_success = 0x7f0600fd;
    public static final int coupon_used = 0x7f0600fa;
    public static final int coupon_verification = 0x7f06005c;
    public static final int create_time = 0x7f060142;
    public static final int current_price = 0x7f06001f;
    public static final int current_version = 0x7f06002f;
    public static final int customer_had_card = 0x7f060180;
    public static final int data_exception = 0x7f06000a;
    public static final int delete_all_text = 0x7f0601f9;
    public static final int delete_condition = 0x7f0600bd;
    public static final int delete_dishes = 0x7f060107;
    public static final int delete_failure = 0x7f06001c;
    public static final int delete_success = 0x7f06001b;
    public static final int delete_this = 0x7f0601f8;
    /**
     * The dialog_ fields run from 0x7f0601fb to 0x7f060200 and are separate from the plain cancel
     * and confirm entries near 0x7f060005. A dialog switched from one set to the other shows a
     * different entry.
     */
    public static final int dialog_cancel = 0x7f0601fe;
    public static final int dialog_continue = 0x7f0601fd;
    public static final int dialog_exit = 0x7f0601ff;
    public static final int dialog_promapt = 0x7f0601fb;
    public static final int dialog_save = 0x7f060200;
    public static final int dialog_set = 0x7f0601fc;
    public static final int dish_state_pause = 0x7f06002c;
    public static final int dish_state_start = 0x7f06002d;
    public static final int dishes_is_not_null = 0x7f06017c;
    public static final int dispose = 0x7f06013d;
    public static final int download_failure_cause = 0x7f060032;
    public static final int eating_time = 0x7f060141;
    public static final int eff_less_exp = 0x7f0601f3;
    public static final int eff_no_less_today = 0x7f0601f4;
    public static final int else_request = 0x7f060145;
    public static final int end_num_is_not_zero = 0x7f0601d6;
    public static final int end_num_length_nl_start_num_length = 0x7f0601d8;
    public static final int end_num_nl_start_num = 0x7f0601d7;
    public static final int erweima_error_txt = 0x7f060028;
    public static final int exit_add_card_promapt = 0x7f0601df;
    public static final int exit_app = 0x7f06003c;
    public static final int exit_system = 0x7f06003d;
    public static final int expdate_than_less_effdate = 0x7f06016e;
    public static final int failed_info = 0x7f060010;
    public static final int footer_more = 0x7f0601c6;
    public static final int frist_page_yet = 0x7f0601a9;
    public static final int gentlemen = 0x7f060140;
    public static final int group_shop_code = 0x7f0600d7;
    public static final int group_shop_scan = 0x7f06004a;
    public static final int group_shop_use = 0x7f0600db;
    public static final int group_shop_use_success = 0x7f0600da;
    public static final int grouppon_code_inventory = 0x7f060058;
    public static final int grouppon_order = 0x7f060059;
    public static final int grouppon_sold_info = 0x7f060170;
    public static final int home_page = 0x7f0601a6;
    public static final int image_content_desc = 0x7f060001;
    public static final int income_see = 0x7f0601a1;
    public static final int input_coupon_encodeing = 0x7f0600f7;
    public static final int input_exception_price = 0x7f060026;
    public static final int input_group_shop_encodeing = 0x7f0600d8;
    public static final int input_huodong_content = 0x7f060091;
    public static final int input_name_please = 0x7f060056;
    public static final int input_num = 0x7f0600bc;
    public static final int input_phone_num_failure = 0x7f060100;
    public static final int input_phone_num_success = 0x7f0600ff;
    public static final int input_phone_num_toast1 = 0x7f060101;
    public static final int input_queue_type = 0x7f060075;
    public static final int input_seat_name = 0x7f0601b8;
    public static final int input_user_num = 0x7f06009c;
    public static final int input_user_telephone = 0x7f06009b;
    public static final int ip_address = 0x7f06018f;
    public static final int ip_port = 0x7f060190;
    public static final int is_arrive = 0x7f06019e;
    public static final int is_discout = 0x7f060110;
    public static final int is_takeaway = 0x7f060112;
    public static final int jsonObject_Exception = 0x7f060014;
    public static final int lady = 0x7f06013f;
    public static final int last_page = 0x7f0601a7;
    public static final int last_page_yet = 0x7f0601aa;
    public static final int login_error_pwd_exp = 0x7f06012b;
    public static final int login_error_pwd_or_username = 0x7f06012c;
    public static final int login_login_text = 0x7f060126;
    public static final int login_other_account = 0x7f06012a;
    public static final int login_password = 0x7f060124;
    public static final int login_register_text = 0x7f060125;
    public static final int login_title_name = 0x7f060122;
    public static final int login_username = 0x7f060123;
    public static final int main_coupon_manage = 0x7f060041;
    public static final int main_header_name = 0x7f06003e;
    public static final int main_menu_manage = 0x7f060043;
    public static final int main_my_info = 0x7f060045;
    public static final int main_order_manage = 0x7f060040;
    public static final int main_queue_up_manage = 0x7f06003f;
    public static final int main_seat_manage = 0x7f060044;
    public static final int main_soft_setting = 0x7f060046;
    public static final int main_vip_manage = 0x7f060042;
    public static final int max_cost = 0x7f0601f2;
    public static final int max_price = 0x7f060024;
    public static final int md5 = 0x7f060035;
    public static final int menu_desc = 0x7f060113;
    public static final int menu_details = 0x7f060118;
    public static final int menu_discount_price = 0x7f06010e;
    public static final int menu_limit = 0x7f060114;
    public static final int menu_manage = 0x7f06005a;
    public static final int menu_marking = 0x7f060111;
    public static final int menu_modify_add = 0x7f060119;
    public static final int menu_modify_cou_less_normal = 0x7f060120;
    public static final int menu_modify_input_name = 0x7f06011e;
    public static final int menu_modify_menu_extis = 0x7f06011f;
    public static final int menu_modify_no_info = 0x7f06011b;
    public static final int menu_modify_no_special_type = 0x7f06011d;
    public static final int menu_modify_no_type = 0x7f06011c;
    public static final int menu_modify_select_menu_type = 0x7f060121;
    public static final int menu_modify_update = 0x7f06011a;
    public static final int menu_name = 0x7f06010c;
    public static final int menu_no_info = 0x7f060103;
    public static final int menu_price = 0x7f06010d;
    public static final int menu_show_all = 0x7f060104;
    public static final int menu_type = 0x7f06010f;
    public static final int menu_update_title = 0x7f060102;
    public static final int merchant_addr = 0x7f06008c;
    public static final int merchant_introduce = 0x7f06008e;
    public static final int merchant_login_name = 0x7f060085;
    public static final int merchant_name = 0x7f060087;
    public static final int merchant_phone = 0x7f06008f;
    public static final int merchant_picture = 0x7f060092;
    public static final int merchant_title = 0x7f06009d;
    public static final int merchant_type = 0x7f060088;
    public static final int merchant_update_pwd = 0x7f060086;
    public static final int message_phone = 0x7f060098;
    public static final int message_phone_desc = 0x7f060099;
    public static final int min_cost = 0x7f0601f1;
    public static final int min_price = 0x7f060025;
    public static final int mobile_error = 0x7f06009a;
    public static final int money_unit = 0x7f060165;
    public static final int my_account = 0x7f060061;
    public static final int my_direct_buy_order = 0x7f06016a;
    public static final int my_group_shop_order = 0x7f060169;
    public static final int my_info = 0x7f06005f;
    public static final int my_order = 0x7f060166;
    public static final int my_order_details = 0x7f06014c;
    public static final int my_order_no_order_data1 = 0x7f06016b;
    public static final int my_order_no_order_data2 = 0x7f06016c;
    public static final int my_revenue = 0x7f060060;
    public static final int my_room_order = 0x7f060168;
    public static final int my_room_order_details = 0x7f06014e;
    public static final int my_take_order_details = 0x7f06014d;
    public static final int my_takeaway_order = 0x7f060167;
    public static final int my_two_code = 0x7f0601c9;
    public static final int net_exception = 0x7f06000b;
    public static final int new_version_detection = 0x7f0601c7;
    /**
     * The paging fields are neighbours but not in reading order: up_page is 0x7f0601a5, home_page
     * 0x7f0601a6, last_page 0x7f0601a7 and next_page 0x7f0601a8. Code that steps from one to
     * another by arithmetic on these numbers would land on the wrong name.
     */
    public static final int next_page = 0x7f0601a8;
    public static final int no_account = 0x7f060202;
    public static final int no_card_info = 0x7f0601d0;
    public static final int no_comment_info = 0x7f060193;
    public static final int no_coupon_data = 0x7f060134;
    public static final int no_coupon_info = 0x7f0600f8;
    public static final int no_data = 0x7f06000f;
    public static final int no_estimate_data = 0x7f060135;
    public static final int no_group_shop_info = 0x7f0600d9;
    public static final int no_history_accounts = 0x7f060030;
    public static final int no_huodong = 0x7f06009e;
    public static final int no_merchant = 0x7f060201;
    public static final int no_net_is_set = 0x7f06002e;
    public static final int no_network = 0x7f060008;
    public static final int no_qry_emu_value = 0x7f0600b9;
    public static final int no_query_dishes_info = 0x7f06017a;
    public static final int no_query_seat_info = 0x7f06017b;
    public static final int no_queue_info = 0x7f060074;
    public static final int no_sdcard = 0x7f060022;
    public static final int no_seat_info = 0x7f0601b4;
    /**
     * This is the highest value in the class, 0x7f060203. Measured from app_name at 0x7f060000,
     * that is offset 515, the last of 516.
     */
    public static final int no_user = 0x7f060203;
    public static final int no_wifi = 0x7f0601f5;
    public static final int none_found = 0x7f060187;
    public static final int none_paired = 0x7f060186;
    public static final int not_connected = 0x7f06018b;
    public static final int not_now = 0x7f060109;
    public static final int number_in_vain = 0x7f0600c6;
    public static final int ok = 0x7f060133;
    public static final int oldpsd_dont_newpsd = 0x7f060053;
    public static final int operation_failure = 0x7f06001e;
    public static final int operation_success = 0x7f06001d;
    public static final int order_ask_for = 0x7f06015a;
    public static final int order_cancel = 0x7f060157;
    public static final int order_confirm = 0x7f060154;
    public static final int order_confirm_promapt = 0x7f060152;
    public static final int order_end_date = 0x7f06019d;
    public static final int order_from = 0x7f060136;
    public static final int order_income_query = 0x7f060199;
    public static final int order_num = 0x7f060153;
    public static final int order_price = 0x7f060150;
    public static final int order_query = 0x7f060137;
    public static final int order_query_prompt = 0x7f060139;
    public static final int order_start_date = 0x7f06019c;
    public static final int order_status = 0x7f06014f;
    public static final int order_update = 0x7f060173;
    public static final int order_update_seat = 0x7f060163;
    public static final int package_incomplete = 0x7f060037;
    public static final int param_query_failure = 0x7f06016d;
    public static final int parking_space = 0x7f060089;
    public static final int pause = 0x7f060007;
    public static final int pay_info = 0x7f06014b;
    public static final int permission_denied = 0x7f060015;
    public static final int phone = 0x7f06013a;
    public static final int picture_standard_promapt = 0x7f060117;
    public static final int picture_upload = 0x7f060093;
    public static final int picture_upload_promapt = 0x7f0601ce;
    public static final int please_card_num_length = 0x7f0601d9;
    public static final int please_input_card_desc = 0x7f0601de;
    public static final int please_input_comment_content = 0x7f060197;
    public static final int please_input_confirmpsd = 0x7f060051;
    public static final int please_input_end_num = 0x7f0601d5;
    public static final int please_input_mobile = 0x7f060054;
    public static final int please_input_newpsd = 0x7f060050;
    public static final int please_input_oldpsd = 0x7f06004f;
    public static final int please_input_password = 0x7f060128;
    public static final int please_input_reply_content = 0x7f060198;
    public static final int please_input_start_num = 0x7f0601d4;
    public static final int please_input_username = 0x7f060127;
    public static final int please_select_vip_card = 0x7f0601d3;
    public static final int please_write_refusal_reason = 0x7f060068;
    public static final int please_write_revocation_reason = 0x7f060065;
    public static final int popupwindow_title = 0x7f060069;
    public static final int print_fail = 0x7f06002b;
    /**
     * The digits in the promapt_ names are only part of the names and say nothing about the
     * values. The eight fields take 0x7f0601e7 to 0x7f0601ee in an order unrelated to the digits:
     * promapt_66 is 0x7f0601e7, promapt_6 is 0x7f0601ee and promapt_13 is 0x7f0601ed.
     */
    public static final int promapt_13 = 0x7f0601ed;
    public static final int promapt_1333 = 0x7f0601ea;
    public static final int promapt_33 = 0x7f0601e9;
    public static final int promapt_333 = 0x7f0601e8;
    public static final int promapt_42 = 0x7f0601eb;
    public static final int promapt_6 = 0x7f0601ee;
    public static final int promapt_66 = 0x7f0601e7;
    public static final int promapt_666 = 0x7f0601ec;
    public static final int pull_to_refresh_tap_label = 0x7f0600c0;
    public static final int qry_room_order = 0x7f0601a2;
    public static final int queue_detail_change_status = 0x7f06007e;
    public static final int queue_detail_merchant_num = 0x7f06007c;
    public static final int queue_detail_number = 0x7f06007b;
    public static final int queue_detail_phonetext = 0x7f06007a;
    public static final int queue_detail_status_error = 0x7f06007f;
    public static final int queue_detail_title = 0x7f060079;
    public static final int queue_detail_user_num = 0x7f06007d;
    public static final int queue_details_screen = 0x7f060078;
    public static final int queue_exist = 0x7f060076;
    public static final int queue_list_info = 0x7f060070;
    public static final int queue_list_no_info = 0x7f060071;
    public static final int queue_list_operation_failed = 0x7f060073;
    public static final int queue_list_operation_success = 0x7f060072;
    public static final int queue_manage = 0x7f06004c;
    public static final int queue_setting_add_failure = 0x7f0600d0;
    public static final int queue_setting_add_success = 0x7f0600cf;
    public static final int queue_setting_toast1 = 0x7f0600ce;
    public static final int queue_setting_type = 0x7f0600cd;
    public static final int queue_settings_title = 0x7f0600bf;
    public static final int queue_type = 0x7f06008b;
    public static final int queue_up_setting = 0x7f06004d;
    public static final int quit_add_dishes = 0x7f060105;
    public static final int real_money = 0x7f060164;
    public static final int receipt = 0x7f060146;
    public static final int refuse_failure = 0x7f060162;
    public static final int refuse_revoke = 0x7f060160;
    public static final int refuse_success = 0x7f060161;
    public static final int rem_set_input_rem_content = 0x7f0600af;
    public static final int rem_set_must_add_one_condition = 0x7f0600b1;
    public static final int rem_set_must_fill_condition = 0x7f0600b2;
    public static final int rem_set_no_qry_remind_info = 0x7f0600b5;
    public static final int rem_set_no_qry_value_type = 0x7f0600b6;
    public static final int rem_set_num_is_max = 0x7f0600ae;
    public static final int rem_set_please_select_condition = 0x7f0600ad;
    public static final int rem_set_selct_condition_relship = 0x7f0600b0;
    public static final int rem_set_set_failure = 0x7f0600b4;
    public static final int rem_set_set_success = 0x7f0600b3;
    public static final int remember_pwd = 0x7f060129;
    public static final int remind_settings_condition = 0x7f0600a9;
    public static final int remind_settings_condition_add = 0x7f0600aa;
    public static final int remind_settings_content = 0x7f0600a7;
    public static final int remind_settings_content_hint = 0x7f0600a8;
    public static final int remind_settings_title = 0x7f0600a6;
    public static final int reply_failure = 0x7f060196;
    public static final int reply_success = 0x7f060195;
    public static final int reserve_seat = 0x7f060143;
    public static final int returnMsg_null = 0x7f060013;
    public static final int return_exc_by_server = 0x7f06000e;
    public static final int revenue_detail_list = 0x7f0601ab;
    public static final int revenue_income_total = 0x7f0601af;
    public static final int revenue_inventory = 0x7f0601a0;
    public static final int revenue_merchant_share = 0x7f0601b2;
    public static final int revenue_merchant_total = 0x7f0601b0;
    public static final int revenue_now = 0x7f0601ad;
    public static final int revenue_order_list = 0x7f0601ac;
    public static final int revenue_page = 0x7f0601ae;
    public static final int revenue_platform_share = 0x7f0601b3;
    public static final int revenue_platform_total = 0x7f0601b1;
    public static final int revoke_cause = 0x7f060149;
    public static final int revoke_failure = 0x7f06015f;
    public static final int revoke_success = 0x7f06015e;
    public static final int rmb = 0x7f06002a;
    public static final int room_end_date = 0x7f06013c;
    public static final int room_start_date = 0x7f06013b;
    public static final int run_backstage = 0x7f0601fa;
    public static final int save_failure_no_sdcard = 0x7f060023;
    public static final int save_merchant = 0x7f0601cc;
    public static final int save_queue = 0x7f0601cd;
    public static final int save_seq = 0x7f060106;
    public static final int scan_order = 0x7f06016f;
    public static final int scan_text = 0x7f060029;
    public static final int scanning = 0x7f060184;
    public static final int screen = 0x7f060138;
    public static final int seat_add_bx = 0x7f0601bc;
    public static final int seat_add_edt_cost = 0x7f0601bf;
    public static final int seat_add_edt_name = 0x7f0601bd;
    public static final int seat_add_edt_num = 0x7f0601be;
    public static final int seat_add_st = 0x7f0601bb;
    public static final int seat_add_title = 0x7f0601ba;
    public static final int seat_all = 0x7f0601b7;
    public static final int seat_box = 0x7f0601b6;
    public static final int seat_del_promapt = 0x7f0601b9;
    public static final int seat_is_exists = 0x7f0601c4;
    public static final int seat_loose = 0x7f0601b5;
    public static final int seat_manage = 0x7f06005b;
    public static final int seat_modify_cost = 0x7f0601c3;
    public static final int seat_modify_edt = 0x7f0601c1;
    public static final int seat_modify_num = 0x7f0601c2;
    public static final int seat_modify_title = 0x7f0601c0;
    public static final int seat_price_error = 0x7f0601c5;
    public static final int see_queue = 0x7f06004b;
    public static final int select_condition = 0x7f0600ba;
    public static final int select_device = 0x7f060185;
    public static final int select_img_please = 0x7f060057;
    public static final int select_please = 0x7f060055;
    public static final int selected_menu = 0x7f06014a;
    public static final int selector_end_date = 0x7f06019b;
    public static final int selector_start_date = 0x7f06019a;
    public static final int send_addr = 0x7f060144;
    public static final int send_card = 0x7f06017d;
    public static final int send_card_dialog_title = 0x7f060183;
    public static final int send_card_failure = 0x7f060182;
    public static final int send_card_over = 0x7f060181;
    public static final int send_card_success = 0x7f06017f;
    public static final int send_cost = 0x7f060151;
    public static final int send_no_card = 0x7f06017e;
    public static final int send_vip_card = 0x7f06013e;
    public static final int setting_connect = 0x7f060047;
    public static final int soft_setting = 0x7f060062;
    public static final int specialty = 0x7f06008d;
    public static final int start = 0x7f060006;
    public static final int status = 0x7f060077;
    public static final int success_getnum_text = 0x7f060080;
    public static final int superman_check = 0x7f060132;
    public static final int superman_content = 0x7f060131;
    public static final int superman_title = 0x7f060130;
    public static final int time_is_not_setting = 0x7f0601a4;
    public static final int time_is_setting_error = 0x7f0601a3;
    public static final int time_out = 0x7f060009;
    public static final int title_other_devices = 0x7f060189;
    public static final int title_paired_devices = 0x7f060188;
    public static final int unit = 0x7f060115;
    public static final int unit_cost = 0x7f060027;
    public static final int unit_promapt = 0x7f060116;
    public static final int unknown_exception = 0x7f06000c;
    public static final int up_page = 0x7f0601a5;
    public static final int update_failure = 0x7f060018;
    public static final int update_info_confirmpsd = 0x7f06004e;
    public static final int update_info_failure = 0x7f060095;
    public static final int update_info_newpsd = 0x7f060021;
    public static final int update_info_oldpsd = 0x7f060020;
    public static final int update_info_success = 0x7f060094;
    public static final int update_info_title = 0x7f060083;
    public static final int update_next = 0x7f06003b;
    public static final int update_now = 0x7f06003a;
    public static final int update_order_promapt = 0x7f060179;
    public static final int update_order_status = 0x7f060171;
    public static final int update_order_total_prcie = 0x7f060172;
    public static final int update_promapt = 0x7f060031;
    public static final int update_success = 0x7f060017;
    public static final int upload_failure = 0x7f060096;
    public static final int upload_success = 0x7f060097;
    public static final int user_estimate = 0x7f06005e;
    public static final int vip_card_add_btn = 0x7f0601e5;
    public static final int vip_card_cancel_btn = 0x7f0601e4;
    public static final int vip_card_details = 0x7f0601e6;
    public static final int vip_cards_add_upload_promapt = 0x7f0601d1;
    public static final int vip_manage = 0x7f06005d;
    public static final int voice_failed = 0x7f0600c5;
    public static final int voice_is_not = 0x7f060016;
    public static final int voice_setting = 0x7f0601c8;
    public static final int wifi_main_label_connected = 0x7f06018e;
    public static final int wifi_main_label_noconnect = 0x7f06018d;
    public static final int write_refusal_reason = 0x7f060067;
    public static final int write_revocation_reason = 0x7f060066;
    /**
     * The two xlistview hint fields are consecutive, footer at 0x7f0601ef and header at
     * 0x7f0601f0, even though header sorts after footer only by name. Neither value is tied to the
     * other, so each must be referenced by its own name.
     */
    public static final int xlistview_footer_hint_textview = 0x7f0601ef;
    public static final int xlistview_header_hint_textview = 0x7f0601f0;
    public static final int youhui_huodong = 0x7f060090;
    public static final int your_queue_num = 0x7f060081;
}
