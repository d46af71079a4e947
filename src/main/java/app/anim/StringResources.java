/*
 * Gathers Android string resource identifiers in one class. Each public static final int field is
 * assigned from the field of the same name in R.string in this package, so StringResources.name
 * stands wherever R.string.name would.
 */
package app.anim;

/**
 * Localized string resource identifiers.
 */
public final class StringResources {

    /**
     * The abc_ entries, through abc_toolbar_collapse_description, each take the int of the
     * matching R.string field when the class is initialized. After that the field and its source
     * hold the same value.
     */
    public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
    public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
    public static final int abc_action_mode_done = R.string.abc_action_mode_done;
    public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
    public static final int abc_capital_off = R.string.abc_capital_off;
    public static final int abc_capital_on = R.string.abc_capital_on;
    public static final int abc_search_hint = R.string.abc_search_hint;
    public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
    public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
    public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
    public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
    public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
    public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
    /**
     * The remaining fields cover the app's own strings. Each initializer names its R.string field
     * directly, so renaming or removing a string resource stops compilation here until the
     * matching line is changed.
     */
    public static final int action_settings = R.string.action_settings;
    public static final int app_name = R.string.app_name;
    public static final int card_holder_name_sample = R.string.card_holder_name_sample;
    public static final int cartao_vencido = R.string.cartao_vencido;
    public static final int done = R.string.done;
    public static final int hello_world = R.string.hello_world;
    public static final int mes_invalido = R.string.mes_invalido;
    public static final int mm_aa = R.string.mm_aa;
    /**
     * next and previous share simple names with fields in ViewIds. Those read R.id instead, so the
     * two pairs hold identifiers of different resource types and are not interchangeable.
     */
    public static final int next = R.string.next;
    public static final int nome = R.string.nome;
    public static final int numero = R.string.numero;
    public static final int previous = R.string.previous;
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    public static final int validade = R.string.validade;
    /**
     * Each field name copies the resource name exactly as it stands. Android resource names must
     * already be valid Java identifiers, so no renaming is needed.
     */
    public static final int xxxx_xxxx_xxxx_xxxx = R.string.xxxx_xxxx_xxxx_xxxx;
}
