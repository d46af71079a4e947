/*
 * Lists named int constants whose upper 16 bits are 0x7f08, in the same layout as the colour
 * table: names in ASCII order, values rising with them, and no methods or state. Because the
 * prefix differs from 0x7f06, no value here equals any colour constant. Both sets are plain int,
 * though, so the compiler will not catch one passed where the other is expected.
 */
package br.com.fentanix.libraries.ionmodules;

/**
 * Final and made only of compile-time constants, so callers inline the values and must be rebuilt
 * to see a change.
 */
public final class DrawableResources {

    /**
     * Starts at 0x7f08000b rather than at zero. abc_ab_share sorts before abc_btn_ because a
     * precedes b.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000b;
    public static final int abc_btn_borderless_material = 0x7f08000d;
    public static final int abc_btn_check_material = 0x7f08000e;
    /**
     * The _to_on_ names carry zero-padded numbers, so text order and numeric order agree: _000 is
     * 0x7f080010 and _015 is 0x7f080011, and likewise _00001 and _00012 below.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080010;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080011;
    public static final int abc_btn_default_mtrl_shape = 0x7f080013;
    public static final int abc_btn_radio_material = 0x7f080014;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080016;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080017;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080018;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080019;
    public static final int abc_cab_background_internal_bg = 0x7f08001a;
    public static final int abc_cab_background_top_material = 0x7f08001b;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001c;
    public static final int abc_edit_text_material = 0x7f08001f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080025;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080028;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080029;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002a;
    public static final int abc_item_background_holo_dark = 0x7f08002d;
    public static final int abc_item_background_holo_light = 0x7f08002e;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080030;
    public static final int abc_list_focused_holo = 0x7f080031;
    public static final int abc_list_longpressed_holo = 0x7f080032;
    public static final int abc_list_pressed_holo_dark = 0x7f080033;
    public static final int abc_list_pressed_holo_light = 0x7f080034;
    /**
     * The list-selector fields come in dark/light pairs one apart, 0x7f080035 through 0x7f08003a,
     * sorted by the word after selector_.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080035;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080036;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080037;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080038;
    public static final int abc_list_selector_holo_dark = 0x7f080039;
    public static final int abc_list_selector_holo_light = 0x7f08003a;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003b;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003c;
    /**
     * Values skip from 0x7f08003c to 0x7f080048 here, twelve apart.
     */
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080048;
    public static final int abc_spinner_textfield_background_material = 0x7f080049;
    public static final int abc_switch_thumb_material = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public static final int abc_tab_indicator_material = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_search_material = 0x7f080058;
    /**
     * After the abc_ block the steps grow: 0x7f080058 to 0x7f080084 here, then 0x7f0800cb and
     * 0x7f0800fd, so the low half covers far more numbers than there are fields.
     */
    public static final int background_tab = 0x7f080084;
    public static final int bkg_dialog_dark = 0x7f0800cb;
    /**
     * Holds 0x7f0800cd, two past the dark variant at 0x7f0800cb, so unlike the colour pairs these
     * two values are not adjacent.
     */
    public static final int bkg_dialog_ligth = 0x7f0800cd;
    public static final int button_selector = 0x7f0800fd;
    public static final int ic_error = 0x7f0801e6;
    public static final int ic_navigation_check = 0x7f08023b;
    /**
     * Holds 0x7f08031c, the largest value in this class.
     */
    public static final int notification_template_icon_bg = 0x7f08031c;

}
