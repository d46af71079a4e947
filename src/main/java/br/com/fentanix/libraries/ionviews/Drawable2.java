/*
 * Holds a flat table of named int constants with no methods or state, one value per entry. Every
 * value carries the high half 0x7f08, and the values rise strictly in declaration order from
 * 0x7f08000b to 0x7f08037a, so no two entries share a number. Each field is a public static final
 * int set from a literal, so javac copies the number into every class that reads it. A changed
 * value therefore only reaches callers that are recompiled, and the same property lets these names
 * be used as switch case labels.
 */
package br.com.fentanix.libraries.ionviews;

@SuppressWarnings("ALL")
public final class Drawable2 {

    /**
     * Lowest value in the table: the low half starts at 0x000b, not 0x0000, so no entry is found
     * by treating the low half as a zero-based index.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000b;
    public static final int abc_action_bar_item_background_material = 0x7f08000c;
    public static final int abc_btn_borderless_material = 0x7f08000d;
    public static final int abc_btn_check_material = 0x7f08000e;
    /**
     * The low half jumps from 0x000e on the line above to 0x0010 here, so the values are not
     * contiguous and one entry's number cannot be worked out by adding an offset to another's.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080010;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080011;
    public static final int abc_btn_colored_material = 0x7f080012;
    public static final int abc_btn_default_mtrl_shape = 0x7f080013;
    public static final int abc_btn_radio_material = 0x7f080014;
    /**
     * Another single-step gap, from 0x0014 to 0x0016.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080016;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080017;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080018;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080019;
    public static final int abc_cab_background_internal_bg = 0x7f08001a;
    public static final int abc_cab_background_top_material = 0x7f08001b;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001c;
    public static final int abc_control_background_material = 0x7f08001d;
    public static final int abc_dialog_material_background = 0x7f08001e;
    public static final int abc_edit_text_material = 0x7f08001f;
    public static final int abc_ic_ab_back_material = 0x7f080020;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080021;
    public static final int abc_ic_clear_material = 0x7f080022;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_go_search_api_material = 0x7f080024;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080025;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_menu_overflow_material = 0x7f080027;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080028;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080029;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002a;
    public static final int abc_ic_search_api_material = 0x7f08002b;
    public static final int abc_ic_voice_search_api_material = 0x7f08002c;
    public static final int abc_item_background_holo_dark = 0x7f08002d;
    public static final int abc_item_background_holo_light = 0x7f08002e;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080030;
    public static final int abc_list_focused_holo = 0x7f080031;
    public static final int abc_list_longpressed_holo = 0x7f080032;
    public static final int abc_list_pressed_holo_dark = 0x7f080033;
    public static final int abc_list_pressed_holo_light = 0x7f080034;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080035;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080036;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080037;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080038;
    public static final int abc_list_selector_holo_dark = 0x7f080039;
    public static final int abc_list_selector_holo_light = 0x7f08003a;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003b;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003c;
    public static final int abc_ratingbar_indicator_material = 0x7f08003d;
    public static final int abc_ratingbar_material = 0x7f08003e;
    public static final int abc_ratingbar_small_material = 0x7f08003f;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080040;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080041;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080042;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080043;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080044;
    public static final int abc_seekbar_thumb_material = 0x7f080045;
    public static final int abc_seekbar_tick_mark_material = 0x7f080046;
    public static final int abc_seekbar_track_material = 0x7f080047;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080048;
    public static final int abc_spinner_textfield_background_material = 0x7f080049;
    /**
     * Two values are skipped here: 0x0049 on the line above is followed by 0x004c, leaving 0x004a
     * and 0x004b unused.
     */
    public static final int abc_switch_thumb_material = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public static final int abc_tab_indicator_material = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public static final int abc_text_cursor_material = 0x7f080050;
    /**
     * Three values are skipped, from 0x0050 to 0x0054.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_search_material = 0x7f080058;
    /**
     * The low half jumps from 0x0058 to 0x0060, and the names switch prefix at the same point.
     */
    public static final int apptheme_edit_text = 0x7f080060;
    public static final int apptheme_edit_text_dark = 0x7f080061;
    public static final int apptheme_spinner_background_holo_dark = 0x7f080062;
    public static final int apptheme_spinner_background_holo_light = 0x7f080063;
    public static final int apptheme_spinner_default_holo_dark = 0x7f080064;
    public static final int apptheme_spinner_default_holo_light = 0x7f080065;
    public static final int apptheme_spinner_disabled_holo_dark = 0x7f080066;
    public static final int apptheme_spinner_disabled_holo_light = 0x7f080067;
    public static final int apptheme_spinner_focused_holo_dark = 0x7f080068;
    public static final int apptheme_spinner_focused_holo_light = 0x7f080069;
    public static final int apptheme_spinner_holo_default_dark = 0x7f08006a;
    public static final int apptheme_spinner_pressed_holo_dark = 0x7f08006b;
    public static final int apptheme_spinner_pressed_holo_light = 0x7f08006c;
    public static final int apptheme_spinnero_default_dark = 0x7f08006d;
    public static final int apptheme_text_select_handle_left = 0x7f08006e;
    public static final int apptheme_text_select_handle_middle = 0x7f08006f;
    public static final int apptheme_text_select_handle_right = 0x7f080070;
    public static final int apptheme_textfield_activated = 0x7f080071;
    public static final int apptheme_textfield_activated_dark = 0x7f080072;
    public static final int apptheme_textfield_default = 0x7f080073;
    public static final int apptheme_textfield_default_dark = 0x7f080074;
    public static final int apptheme_textfield_disabled = 0x7f080075;
    public static final int apptheme_textfield_disabled_dark = 0x7f080076;
    public static final int apptheme_textfield_disabled_focused_dark = 0x7f080077;
    public static final int apptheme_textfield_focused_dark = 0x7f080078;
    public static final int arrow = 0x7f080079;
    /**
     * From here on the gaps grow wider, for example 0x0079 to 0x0084 and then 0x0084 to 0x00cb on
     * the next line, while the strict ascending order still holds.
     */
    public static final int background_tab = 0x7f080084;
    public static final int bkg_dialog_dark = 0x7f0800cb;
    public static final int bkg_dialog_ligth = 0x7f0800cd;
    public static final int bkg_imagebutton = 0x7f0800d0;
    public static final int bkg_select = 0x7f0800e2;
    public static final int bkg_select_dark = 0x7f0800e3;
    public static final int btn_cling_normal = 0x7f0800f7;
    public static final int btn_cling_pressed = 0x7f0800f8;
    public static final int button_selector = 0x7f0800fd;
    public static final int card_search = 0x7f080106;
    public static final int card_search_dark = 0x7f080107;
    public static final int cling = 0x7f08011a;
    public static final int cling_button_bg = 0x7f08011b;
    public static final int design_fab_background = 0x7f080135;
    public static final int design_snackbar_background = 0x7f080139;
    public static final int drop_down_shadow = 0x7f080142;
    public static final int fab_bg_mini = 0x7f08014a;
    public static final int fab_bg_normal = 0x7f08014b;
    /**
     * The low half passes 0x0100 well before this point, so the ordering is by the full 32-bit
     * value and not by its last byte.
     */
    public static final int ic_arrow_drop_down_black_24dp = 0x7f08018c;
    public static final int ic_buscar_action = 0x7f0801aa;
    public static final int ic_certificate_box = 0x7f0801b2;
    public static final int ic_communication_live_help = 0x7f0801c8;
    public static final int ic_communication_live_help_light = 0x7f0801c9;
    public static final int ic_core_overflow_item_list = 0x7f0801cd;
    public static final int ic_document_box = 0x7f0801d3;
    public static final int ic_drawing_box = 0x7f0801e2;
    public static final int ic_excel_box = 0x7f0801ea;
    public static final int ic_file_gray_116dp = 0x7f0801f9;
    public static final int ic_folder_gray_48dp = 0x7f080200;
    public static final int ic_image_box = 0x7f080208;
    public static final int ic_more_horiz_black_24dp = 0x7f080230;
    public static final int ic_more_vert_black_24dp = 0x7f080232;
    public static final int ic_music_box = 0x7f080237;
    public static final int ic_pdf_box = 0x7f080245;
    public static final int ic_personalizar_date_range = 0x7f080250;
    public static final int ic_powerpoint_box = 0x7f080259;
    public static final int ic_settings_search_bar = 0x7f08027a;
    public static final int ic_word_box = 0x7f0802d2;
    public static final int ic_zip_box = 0x7f0802d4;
    public static final int notification_template_icon_bg = 0x7f08031c;
    public static final int selector = 0x7f08034a;
    public static final int shadow = 0x7f08034b;
    public static final int shadow_background = 0x7f08034c;
    public static final int spinner_drawable = 0x7f080355;
    /**
     * Highest and last value in the table. A new entry keeps the strict ascending order only if it
     * goes above 0x7f08037a or takes an unused value inside one of the gaps, placed at the
     * matching position.
     */
    public static final int teste = 0x7f08037a;
}
