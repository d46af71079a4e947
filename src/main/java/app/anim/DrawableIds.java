/*
 * Keeps fixed int identifiers under readable names so other code can refer to them by name rather
 * than by number. Most are given their value where they are declared, which makes them
 * compile-time constants that javac copies into each class that reads them. Fourteen are left
 * blank and assigned in the static block instead, so readers load those from this class at run
 * time, and the first such read runs that block. A changed value of the first kind reaches callers
 * only when they are recompiled, while a changed value of the second kind applies wherever this
 * class is loaded.
 */
package app.anim;

/**
 * Final, so it cannot be subclassed, and every member is static, so callers read each value as
 * DrawableIds.name.
 */
public final class DrawableIds {
  /**
   * Every value in the class is distinct, and the values rise in the same order as the names are
   * declared, which is alphabetical. Most steps are one, but some are skipped, so a new name must
   * take a number that no other name here holds.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230731;
  
  public static final int abc_action_bar_item_background_material = 2131230732;
  
  public static final int abc_btn_borderless_material = 2131230733;
  
  public static final int abc_btn_check_material = 2131230734;
  
  /**
   * The sequence skips 2131230735 here: no name in this class holds it.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230736;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230737;
  
  public static final int abc_btn_colored_material = 2131230738;
  
  public static final int abc_btn_default_mtrl_shape = 2131230739;
  
  public static final int abc_btn_radio_material = 2131230740;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230742;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230743;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230744;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230745;
  
  public static final int abc_cab_background_internal_bg = 2131230746;
  
  public static final int abc_cab_background_top_material = 2131230747;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230748;
  
  public static final int abc_control_background_material = 2131230749;
  
  public static final int abc_dialog_material_background = 2131230750;
  
  public static final int abc_edit_text_material = 2131230751;
  
  public static final int abc_ic_ab_back_material = 2131230752;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230753;
  
  public static final int abc_ic_clear_material = 2131230754;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230755;
  
  public static final int abc_ic_go_search_api_material = 2131230756;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230757;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230758;
  
  public static final int abc_ic_menu_overflow_material = 2131230759;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230760;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230761;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230762;
  
  public static final int abc_ic_search_api_material = 2131230763;
  
  public static final int abc_ic_voice_search_api_material = 2131230764;
  
  public static final int abc_item_background_holo_dark = 2131230765;
  
  public static final int abc_item_background_holo_light = 2131230766;
  
  /**
   * The sequence skips 2131230767 between the holo_light item background and this divider.
   */
  public static final int abc_list_divider_mtrl_alpha = 2131230768;
  
  public static final int abc_list_focused_holo = 2131230769;
  
  public static final int abc_list_longpressed_holo = 2131230770;
  
  public static final int abc_list_pressed_holo_dark = 2131230771;
  
  public static final int abc_list_pressed_holo_light = 2131230772;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230773;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230774;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230775;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230776;
  
  public static final int abc_list_selector_holo_dark = 2131230777;
  
  public static final int abc_list_selector_holo_light = 2131230778;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230779;
  
  public static final int abc_popup_background_mtrl_mult = 2131230780;
  
  public static final int abc_ratingbar_indicator_material = 2131230781;
  
  public static final int abc_ratingbar_material = 2131230782;
  
  public static final int abc_ratingbar_small_material = 2131230783;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230784;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230785;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230786;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230787;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230788;
  
  public static final int abc_seekbar_thumb_material = 2131230789;
  
  public static final int abc_seekbar_tick_mark_material = 2131230790;
  
  public static final int abc_seekbar_track_material = 2131230791;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230792;
  
  public static final int abc_spinner_textfield_background_material = 2131230793;
  
  /**
   * The sequence skips 2131230794 and 2131230795 after the spinner background.
   */
  public static final int abc_switch_thumb_material = 2131230796;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230797;
  
  public static final int abc_tab_indicator_material = 2131230798;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
  
  public static final int abc_text_cursor_material = 2131230800;
  
  /**
   * The sequence skips three values, 2131230801 to 2131230803, after the text cursor.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230805;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
  
  public static final int abc_textfield_search_material = 2131230808;
  
  /**
   * This is the first blank final. With no initializer, Java requires the static block to assign
   * it exactly once, so deleting its assignment there is a compile error. Because it is not a
   * constant expression, it also cannot serve as a switch case label.
   */
  public static final int card_color_round_rect_blue;
  
  public static final int card_color_round_rect_brown;
  
  public static final int card_color_round_rect_default;
  
  public static final int card_color_round_rect_green;
  
  public static final int card_color_round_rect_pink;
  
  public static final int card_color_round_rect_purple;
  
  /**
   * The values jump from 2131230980, the purple card, to 2131230984 here, and the four chip names
   * then take consecutive numbers.
   */
  public static final int chip;
  
  public static final int chip_inner;
  
  public static final int chip_yellow;
  
  public static final int chip_yellow_inner;
  
  /**
   * Unlike the three billing names after it, this one is a compile-time constant, so it can be
   * used in a switch case and they cannot.
   */
  public static final int ic_billing_amex_logo = 2131231137;
  
  public static final int ic_billing_amex_logo1;
  
  public static final int ic_billing_mastercard_logo;
  
  public static final int ic_billing_visa_logo;
  
  public static final int img_amex_center_face;
  
  /**
   * The values jump from 2131231445, held by img_amex_center_face, to 2131231478 here.
   */
  public static final int master_back = 2131231478;
  
  public static final int mastercard_back_bg = 2131231480;
  
  public static final int notification_template_icon_bg = 2131231516;
  
  public static final int sign_strip = 2131231571;
  
  public static final int sign_strip_mod = 2131231572;
  
  public static final int visacard_back = 2131231631;
  
  public static final int visacard_back_bg = 2131231632;

  static {
    // Runs once, when the class is initialized. That happens on the first read of one of these
    // blank fields, not on a read of an inline constant. The assigned numbers continue the
    // ascending sequence, for example 2131230975 follows 2131230808 held by
    // abc_textfield_search_material.
    card_color_round_rect_blue = 2131230975;
    card_color_round_rect_brown = 2131230976;
    card_color_round_rect_default = 2131230977;
    card_color_round_rect_green = 2131230978;
    card_color_round_rect_pink = 2131230979;
    card_color_round_rect_purple = 2131230980;
    chip = 2131230984;
    chip_inner = 2131230985;
    chip_yellow = 2131230986;
    chip_yellow_inner = 2131230987;
    ic_billing_amex_logo1 = 2131231138;
    ic_billing_mastercard_logo = 2131231139;
    ic_billing_visa_logo = 2131231140;
    // This is the last blank field, and its value 2131231445 sits between ic_billing_visa_logo at
    // 2131231140 and master_back at 2131231478.
    img_amex_center_face = 2131231445;
  }
}
