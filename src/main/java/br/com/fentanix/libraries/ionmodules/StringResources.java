/*
 * Holds fixed int keys, one per named text or setting, gathered in one final class so other code
 * can refer to them by name rather than by raw number. Each field is a static final int with a
 * constant initializer, so Java treats it as a compile-time constant. Callers get the number
 * copied into their own class files, so a value edited here takes effect only after every user is
 * recompiled. No two fields in the class share a value, which lets callers use any of them as case
 * labels in one switch without a duplicate-label compile error.
 */
package br.com.fentanix.libraries.ionmodules;

public final class StringResources {
    public static final int item_is_selected = 2131887467;

    public static final int day_of_week_label_typeface = 2131886883;
    public static final int sans_serif = 2131888605;
    public static final int radial_numbers_typeface = 2131888508;

    /**
     * These picker keys sit in runs of adjacent numbers: select_day is 2131888652, select_hours
     * 2131888653, select_minutes 2131888654 and select_year 2131888655. Renumbering any one of
     * them must keep every value in the class distinct.
     */
    public static final int day_picker_description = 2131886884;
    public static final int select_day = 2131888652;
    public static final int year_picker_description = 2131889132;
    public static final int select_year = 2131888655;
    public static final int done_label = 2131886967;
    public static final int hour_picker_description = 2131887350;
    public static final int minute_picker_description = 2131887680;
    /**
     * The inner, normal and outer keys take 2131887894, 2131887895 and 2131887896, one apart in
     * that order. The text size multiplier keys below follow the same pattern at 2131888863 to
     * 2131888865.
     */
    public static final int numbers_radius_multiplier_inner = 2131887894;
    public static final int numbers_radius_multiplier_normal = 2131887895;
    public static final int numbers_radius_multiplier_outer = 2131887896;
    public static final int select_hours = 2131888653;
    public static final int select_minutes = 2131888654;
    public static final int selection_radius_multiplier = 2131888656;
    public static final int text_size_multiplier_inner = 2131888863;
    public static final int text_size_multiplier_normal = 2131888864;
    public static final int text_size_multiplier_outer = 2131888865;
    public static final int ampm_circle_radius_multiplier = 2131886274;
    public static final int circle_radius_multiplier = 2131886557;
    public static final int circle_radius_multiplier_24HourMode = 2131886558;
    public static final int time_placeholder = 2131888867;
    public static final int cancel_label = 2131886510;
    public static final int cancelar = 2131886514;
    public static final int time_separator = 2131888868;
    public static final int entendi = 2131887015;
    public static final int pergunta_para_instalar_reconhecimento_voz = 2131888273;
    public static final int instalar = 2131887442;
    public static final int alert_install_google_search_voice = 2131886230;
    public static final int mensagem_inslatar_google_voice_search = 2131887649;
    public static final int prompt_voice_command = 2131888455;
    public static final int status_bar_notification_info_overflow = 2131888717;
    public static final int text_OK = 2131888861;
    public static final int text_never_again = 2131888862;

    /**
     * Within this group the values rise with the names in alphabetical order, from
     * abc_action_bar_home_description at 2131886149 to abc_toolbar_collapse_description at
     * 2131886175, although the fields are not declared in that order.
     */
    public static final int abc_search_hint = 2131886167;
    public static final int abc_searchview_description_search = 2131886170;
    public static final int abc_toolbar_collapse_description = 2131886175;
    public static final int abc_searchview_description_query = 2131886169;
    public static final int abc_searchview_description_submit = 2131886171;
    public static final int abc_action_bar_up_description = 2131886150;
    public static final int abc_activity_chooser_view_see_all = 2131886153;
    public static final int abc_searchview_description_voice = 2131886172;
    public static final int abc_shareactionprovider_share_with_application = 2131886174;
    public static final int abc_searchview_description_clear = 2131886168;
    public static final int abc_action_mode_done = 2131886152;
    public static final int abc_shareactionprovider_share_with = 2131886173;
    public static final int abc_activitychooserview_choose_application = 2131886154;
    public static final int abc_action_bar_home_description = 2131886149;
    public static final int abc_action_menu_overflow_description = 2131886151;
    public static final int deleted_key = 2131886898;
}
