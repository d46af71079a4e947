/*
 * Holds named int constants in one flat table, each value carrying the high half 0x7f0a, with no
 * methods or state. Entries are listed by name, and their values mostly rise with that order but
 * not always. edit_query (0x7f0a0741) comes before editTextFim (0x7f0a06e9), so declaration order
 * cannot stand in for value order. As compile-time constants the values are inlined into each
 * reading class and can serve as switch case labels, so changing a number needs those callers
 * rebuilt.
 */
package br.com.fentanix.libraries.ionviews;

@SuppressWarnings("ALL")
public final class Id {

    /**
     * Lowest value in the table is 0x7f0a0059, and the low half never starts at zero.
     */
    public static final int action0 = 0x7f0a0059;
    public static final int action_bar = 0x7f0a0073;
    public static final int action_bar_activity_content = 0x7f0a0074;
    public static final int action_bar_container = 0x7f0a0075;
    public static final int action_bar_root = 0x7f0a0076;
    public static final int action_bar_spinner = 0x7f0a0077;
    public static final int action_bar_subtitle = 0x7f0a0078;
    public static final int action_bar_title = 0x7f0a0079;
    public static final int action_context_bar = 0x7f0a008d;
    public static final int action_divider = 0x7f0a009c;
    public static final int action_hoje = 0x7f0a00bc;
    public static final int action_menu_divider = 0x7f0a00cf;
    public static final int action_menu_presenter = 0x7f0a00d0;
    /**
     * These four entries take the consecutive values 0x00d1 to 0x00d4, but nothing in the class
     * requires them to stay adjacent.
     */
    public static final int action_mes_anterior_1 = 0x7f0a00d1;
    public static final int action_mes_anterior_2 = 0x7f0a00d2;
    public static final int action_mes_anterior_3 = 0x7f0a00d3;
    public static final int action_mes_atual = 0x7f0a00d4;
    public static final int action_mode_bar = 0x7f0a00d8;
    public static final int action_mode_bar_stub = 0x7f0a00d9;
    public static final int action_mode_close_button = 0x7f0a00da;
    public static final int action_ontem = 0x7f0a00e4;
    public static final int action_ultimos_sete_dias = 0x7f0a0125;
    public static final int action_ultimos_trinta_dias = 0x7f0a0127;
    public static final int activity_chooser_view_content = 0x7f0a0131;
    public static final int add = 0x7f0a0132;
    public static final int alertTitle = 0x7f0a0148;
    public static final int always = 0x7f0a015c;
    public static final int ampm_hitspace = 0x7f0a0162;
    public static final int ampm_label = 0x7f0a0163;
    public static final int animator = 0x7f0a016e;
    public static final int auto = 0x7f0a01d1;
    public static final int beginning = 0x7f0a0229;
    public static final int bold = 0x7f0a024e;
    public static final int bool = 0x7f0a0264;
    public static final int bottom = 0x7f0a027a;
    public static final int buttonNavigationMore = 0x7f0a030f;
    public static final int buttonPanel = 0x7f0a031c;
    public static final int cancel = 0x7f0a0391;
    public static final int cancel_action = 0x7f0a0392;
    public static final int center = 0x7f0a043b;
    public static final int center_horizontal = 0x7f0a043d;
    public static final int center_vertical = 0x7f0a043e;
    public static final int center_view = 0x7f0a043f;
    public static final int checkbox = 0x7f0a04b8;
    public static final int chronometer = 0x7f0a04e6;
    public static final int clip_horizontal = 0x7f0a04fa;
    public static final int clip_vertical = 0x7f0a04fb;
    public static final int collapseActionView = 0x7f0a053f;
    public static final int container = 0x7f0a0569;
    public static final int contentPanel = 0x7f0a05cb;
    public static final int currency = 0x7f0a0611;
    public static final int currencyCustom = 0x7f0a0612;
    public static final int currencyNoSymbol = 0x7f0a0613;
    public static final int custom = 0x7f0a062b;
    public static final int customPanel = 0x7f0a062c;
    public static final int date = 0x7f0a0639;
    public static final int dateLong = 0x7f0a063a;
    public static final int dateShort = 0x7f0a063c;
    public static final int dateTime = 0x7f0a063d;
    public static final int date_picker_day = 0x7f0a063f;
    public static final int date_picker_header = 0x7f0a0640;
    public static final int date_picker_month = 0x7f0a0641;
    public static final int date_picker_month_and_day = 0x7f0a0642;
    public static final int date_picker_year = 0x7f0a0643;
    public static final int day_picker_selected_date_layout = 0x7f0a0644;
    public static final int decimal = 0x7f0a064d;
    public static final int decor_content_parent = 0x7f0a0650;
    public static final int default_activity_button = 0x7f0a0651;
    public static final int design_bottom_sheet = 0x7f0a065b;
    public static final int design_menu_item_action_area = 0x7f0a065c;
    public static final int design_menu_item_action_area_stub = 0x7f0a065d;
    public static final int design_menu_item_text = 0x7f0a065e;
    public static final int design_navigation_view = 0x7f0a065f;
    public static final int dialog = 0x7f0a066a;
    public static final int dialog_custom_alongside_buttons = 0x7f0a066d;
    public static final int dialog_custom_cancel = 0x7f0a066e;
    public static final int dialog_custom_cancel_stacked = 0x7f0a066f;
    public static final int dialog_custom_confirm = 0x7f0a0670;
    public static final int dialog_custom_confirm_stacked = 0x7f0a0671;
    public static final int dialog_custom_content = 0x7f0a0672;
    public static final int dialog_custom_stacked_buttons = 0x7f0a0673;
    public static final int dialog_custom_title = 0x7f0a0674;
    public static final int dialog_list_custom_list = 0x7f0a0675;
    public static final int dialog_list_custom_title = 0x7f0a0676;
    public static final int directory_empty_view = 0x7f0a068d;
    public static final int directory_recycler_view = 0x7f0a068e;
    public static final int disableHome = 0x7f0a068f;
    public static final int done = 0x7f0a06a0;
    public static final int done_button = 0x7f0a06a1;
    /**
     * Out of step with its neighbours: 0x0741 is higher than the three entries that follow it
     * (0x06e9, 0x06eb, 0x06f6), and order only resumes rising with end at 0x0765.
     */
    public static final int edit_query = 0x7f0a0741;
    /**
     * Lower than the value on the line above, which shows that the table's name order and value
     * order differ here.
     */
    public static final int editTextFim = 0x7f0a06e9;
    public static final int editTextInicio = 0x7f0a06eb;
    public static final int editTextIonSearch = 0x7f0a06f6;
    public static final int end = 0x7f0a0765;
    public static final int end_padder = 0x7f0a0766;
    public static final int enterAlways = 0x7f0a0769;
    public static final int enterAlwaysCollapsed = 0x7f0a076a;
    public static final int exitUntilCollapsed = 0x7f0a0785;
    public static final int expand = 0x7f0a0787;
    public static final int expand_activities_button = 0x7f0a078a;
    public static final int expanded_menu = 0x7f0a078c;
    public static final int fab_expand_menu_button = 0x7f0a0798;
    public static final int fill = 0x7f0a07d0;
    public static final int fill_horizontal = 0x7f0a07d1;
    public static final int fill_vertical = 0x7f0a07d2;
    public static final int fixed = 0x7f0a07ed;
    public static final int home = 0x7f0a092e;
    public static final int homeAsUp = 0x7f0a092f;
    public static final int hour_space = 0x7f0a0947;
    public static final int hours = 0x7f0a0948;
    public static final int icon = 0x7f0a095a;
    public static final int id_appbar = 0x7f0a0966;
    public static final int ifRoom = 0x7f0a0967;
    public static final int image = 0x7f0a0968;
    public static final int imageButtonDefaultAction = 0x7f0a0973;
    public static final int imageViewLoupe = 0x7f0a0998;
    public static final int info = 0x7f0a09d5;
    public static final int integer = 0x7f0a09dc;
    public static final int item_dialog_list_item = 0x7f0a09e2;
    public static final int item_file_image = 0x7f0a09e3;
    public static final int item_file_subtitle = 0x7f0a09e4;
    public static final int item_file_title = 0x7f0a09e5;
    public static final int item_touch_helper_previous_elevation = 0x7f0a09e6;
    public static final int left = 0x7f0a0a60;
    public static final int light = 0x7f0a0a67;
    public static final int line1 = 0x7f0a0a6d;
    public static final int line3 = 0x7f0a0a6e;
    public static final int linearLayout = 0x7f0a0a8d;
    public static final int listMode = 0x7f0a0b47;
    public static final int list_item = 0x7f0a0b5d;
    public static final int media_actions = 0x7f0a0bb0;
    public static final int medium = 0x7f0a0bb2;
    public static final int middle = 0x7f0a0be5;
    public static final int mini = 0x7f0a0be9;
    public static final int minutes = 0x7f0a0bf0;
    public static final int minutes_space = 0x7f0a0bf1;
    public static final int month_text_view = 0x7f0a0bfe;
    public static final int multiply = 0x7f0a0c35;
    public static final int navigation_header_container = 0x7f0a0c4f;
    public static final int never = 0x7f0a0c64;
    public static final int none = 0x7f0a0c6f;
    public static final int normal = 0x7f0a0c70;
    public static final int normalText = 0x7f0a0c71;
    public static final int parallax = 0x7f0a0cee;
    public static final int parentPanel = 0x7f0a0cf0;
    public static final int percent = 0x7f0a0d1a;
    public static final int percentCustom = 0x7f0a0d1b;
    public static final int pin = 0x7f0a0d40;
    public static final int progress_circular = 0x7f0a0d9e;
    public static final int progress_horizontal = 0x7f0a0d9f;
    public static final int radio = 0x7f0a0dbf;
    /**
     * right (0x0e19) and rigth on the next line (0x0e1c) are two separate constants with different
     * numbers, so a comparison against one never matches the other.
     */
    public static final int right = 0x7f0a0e19;
    public static final int rigth = 0x7f0a0e1c;
    public static final int roboto = 0x7f0a0e23;
    public static final int roboto_bold = 0x7f0a0e24;
    public static final int roboto_light = 0x7f0a0e25;
    public static final int roboto_medium = 0x7f0a0e26;
    public static final int roboto_regular = 0x7f0a0e27;
    public static final int sans_bold = 0x7f0a0e42;
    public static final int sans_medium = 0x7f0a0e43;
    public static final int sans_regular = 0x7f0a0e44;
    public static final int screen = 0x7f0a0e53;
    public static final int scroll = 0x7f0a0e58;
    public static final int scrollIndicatorDown = 0x7f0a0e5a;
    public static final int scrollIndicatorUp = 0x7f0a0e5b;
    public static final int scrollView = 0x7f0a0e5c;
    public static final int scrollable = 0x7f0a0e5f;
    public static final int search_badge = 0x7f0a0e64;
    public static final int search_bar = 0x7f0a0e65;
    public static final int search_button = 0x7f0a0e66;
    public static final int search_close_btn = 0x7f0a0e67;
    public static final int search_edit_frame = 0x7f0a0e68;
    public static final int search_go_btn = 0x7f0a0e69;
    public static final int search_mag_icon = 0x7f0a0e6a;
    public static final int search_plate = 0x7f0a0e6b;
    public static final int search_src_text = 0x7f0a0e6c;
    public static final int search_voice_btn = 0x7f0a0e6d;
    public static final int select_dialog_listview = 0x7f0a0e85;
    public static final int separator = 0x7f0a0e94;
    public static final int shortcut = 0x7f0a0ec0;
    public static final int showCustom = 0x7f0a0ec3;
    public static final int showHome = 0x7f0a0ec4;
    public static final int showTitle = 0x7f0a0ec5;
    public static final int showcase_button = 0x7f0a0ec6;
    public static final int snackbar_action = 0x7f0a0efa;
    public static final int snackbar_text = 0x7f0a0efb;
    public static final int snap = 0x7f0a0efc;
    public static final int spacer = 0x7f0a0f1b;
    public static final int split_action_bar = 0x7f0a0f52;
    public static final int src_atop = 0x7f0a0f5f;
    public static final int src_in = 0x7f0a0f60;
    public static final int src_over = 0x7f0a0f61;
    public static final int start = 0x7f0a0f6e;
    public static final int status_bar_latest_event_content = 0x7f0a0f70;
    public static final int submenuarrow = 0x7f0a0f86;
    public static final int submit_area = 0x7f0a0f87;
    public static final int tabMode = 0x7f0a0fa2;
    /**
     * text (0x0fff) and text2 (0x1000) are adjacent values where the low half crosses into four
     * hex digits. This is a plain step of one, not a change of grouping.
     */
    public static final int text = 0x7f0a0fff;
    public static final int text2 = 0x7f0a1000;
    public static final int textSpacerNoButtons = 0x7f0a1081;
    public static final int textViewFim = 0x7f0a1143;
    public static final int textViewInicio = 0x7f0a1150;
    public static final int time = 0x7f0a12c1;
    public static final int time_picker = 0x7f0a12c2;
    public static final int time_picker_dialog = 0x7f0a12c3;
    public static final int title = 0x7f0a12d4;
    public static final int title_template = 0x7f0a12d7;
    public static final int toolbar = 0x7f0a12db;
    public static final int top = 0x7f0a12e4;
    public static final int topPanel = 0x7f0a12e5;
    /**
     * touchInside, touchOutside and touch_outside take the three consecutive values 0x12e7, 0x12e8
     * and 0x12e9. touchOutside and touch_outside are distinct constants despite the similar names.
     */
    public static final int touchInside = 0x7f0a12e7;
    public static final int touchOutside = 0x7f0a12e8;
    public static final int touch_outside = 0x7f0a12e9;
    public static final int tv_tinted_spinner = 0x7f0a1326;
    public static final int up = 0x7f0a1381;
    public static final int useLogo = 0x7f0a1387;
    public static final int viewAtachActions = 0x7f0a13b3;
    public static final int viewAtachOptions = 0x7f0a13b4;
    public static final int viewBackgroundTop = 0x7f0a13b9;
    public static final int viewContentSearch = 0x7f0a13d1;
    public static final int viewSearchContent = 0x7f0a1416;
    public static final int view_offset_helper = 0x7f0a1432;
    public static final int withText = 0x7f0a14b5;
    /**
     * Highest and last value in the table, 0x7f0a14b9.
     */
    public static final int wrap_content = 0x7f0a14b9;
}
