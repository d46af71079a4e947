/*
 * Gives fixed int values to names such as app_name, cancelar and the picker labels, and nothing in
 * this class computes or checks them. Values rise in the same order as the names are declared, so
 * no two constants share a value.
 */
package br.com.fentanix.libraries.ionutilities;

/**
 * Each field is a public static final compile-time constant, so the Java compiler copies its value
 * into any class that reads it. A value changed here takes effect in those classes only after they
 * are recompiled.
 */
public final class ResourceIds {

    public static final int abc_action_bar_home_description = 2131886149;

    public static final int abc_action_bar_up_description = 2131886150;

    public static final int abc_action_menu_overflow_description = 2131886151;

    public static final int abc_action_mode_done = 2131886152;

    public static final int abc_activity_chooser_view_see_all = 2131886153;

    public static final int abc_activitychooserview_choose_application = 2131886154;

    public static final int abc_search_hint = 2131886167;

    public static final int abc_searchview_description_clear = 2131886168;

    public static final int abc_searchview_description_query = 2131886169;

    public static final int abc_searchview_description_search = 2131886170;

    public static final int abc_searchview_description_submit = 2131886171;

    public static final int abc_searchview_description_voice = 2131886172;

    public static final int abc_shareactionprovider_share_with = 2131886173;

    public static final int abc_shareactionprovider_share_with_application = 2131886174;

    public static final int abc_toolbar_collapse_description = 2131886175;

    public static final int aguarde = 2131886222;

    public static final int alert_install_google_search_voice = 2131886230;

    /**
     * The multiplier and typeface names are plain int constants like every other field; nothing in
     * this class gives them a float or font value.
     */
    public static final int ampm_circle_radius_multiplier = 2131886274;

    public static final int aplicar = 2131886304;

    public static final int app_name = 2131886309;

    public static final int ate = 2131886319;

    /**
     * cancel_label and cancelar are separate constants with different values.
     */
    public static final int cancel_label = 2131886510;

    public static final int cancelar = 2131886514;

    public static final int circle_radius_multiplier = 2131886557;

    public static final int circle_radius_multiplier_24HourMode = 2131886558;

    public static final int configuracoes_pesquisa = 2131886752;

    public static final int data_final = 2131886866;

    public static final int data_inicial = 2131886867;

    public static final int date_range_intervalo_maximo_alert = 2131886882;

    public static final int day_of_week_label_typeface = 2131886883;

    public static final int day_picker_description = 2131886884;

    /**
     * DateUtils2 reads R.string.de, not this field, so changing this value does not alter its
     * labels.
     */
    public static final int de = 2131886885;

    public static final int default_progressbar = 2131886894;

    public static final int deleted_key = 2131886898;

    public static final int done_label = 2131886967;

    public static final int entendi = 2131887015;

    public static final int fim_lower = 2131887261;

    /**
     * DateUtils2.relativeDayLabel returns the literal texts "hoje" and "ontem" and does not read
     * hoje or ontem from here.
     */
    public static final int hoje = 2131887341;

    public static final int hour_picker_description = 2131887350;

    public static final int inicio_lower = 2131887432;

    public static final int instalar = 2131887442;

    public static final int item_is_selected = 2131887467;

    public static final int mensagem_inslatar_google_voice_search = 2131887649;

    public static final int mes_atual = 2131887668;

    public static final int minute_picker_description = 2131887680;

    public static final int nao = 2131887779;

    public static final int numbers_radius_multiplier_inner = 2131887894;

    public static final int numbers_radius_multiplier_normal = 2131887895;

    public static final int numbers_radius_multiplier_outer = 2131887896;

    public static final int ontem = 2131888017;

    public static final int pergunta_para_instalar_reconhecimento_voz = 2131888273;

    public static final int personalizar_upper = 2131888277;

    public static final int prompt_voice_command = 2131888455;

    public static final int radial_numbers_typeface = 2131888508;

    public static final int sans_serif = 2131888605;

    public static final int search = 2131888608;

    public static final int select_day = 2131888652;

    public static final int select_hours = 2131888653;

    public static final int select_minutes = 2131888654;

    public static final int select_year = 2131888655;

    public static final int selection_radius_multiplier = 2131888656;

    /**
     * settings_search and settings_search_description hold consecutive values, as do other name
     * pairs such as data_final and data_inicial.
     */
    public static final int settings_search = 2131888681;

    public static final int settings_search_description = 2131888682;

    public static final int sim = 2131888684;

    public static final int status_bar_notification_info_overflow = 2131888717;

    /**
     * text_OK sorts before text_never_again because uppercase letters come before lowercase in
     * character order, and its value is also the lower one.
     */
    public static final int text_OK = 2131888861;

    public static final int text_never_again = 2131888862;

    public static final int text_size_multiplier_inner = 2131888863;

    public static final int text_size_multiplier_normal = 2131888864;

    public static final int text_size_multiplier_outer = 2131888865;

    public static final int time_placeholder = 2131888867;

    public static final int time_separator = 2131888868;

    public static final int ultimos_sete_dias = 2131889006;

    public static final int ultimos_trinta_dias = 2131889007;

    /**
     * This is the last and highest value. A new entry placed by name keeps the ascending order
     * only if its value lies between those of its neighbours.
     */
    public static final int year_picker_description = 2131889132;

}
