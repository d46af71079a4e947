/*
 * Gathers fixed int identifiers for named interface elements and layout options so other code can
 * look them up by field name rather than by raw number. Every field is a static final int
 * compile-time constant, so its value is copied into each caller at compile time. A change here
 * reaches callers only when they are recompiled. All values in the class are distinct, so any two
 * of them can serve as case labels in the same switch. Fields are grouped loosely by name, not
 * sorted by value.
 */
package br.com.fentanix.libraries.ionmodules;

public final class ViewIds {

	/**
	 * Values in this file lie between 2131361881 (action0) and 2131367097 (wrap_content). action0
	 * is declared after these fields even though its value is the smallest.
	 */
	public static final int action_context_bar=				2131361933;
	public static final int action_divider=					2131361948;
	public static final int action_menu_divider=				2131361999;
	public static final int action_menu_presenter=			2131362000;
	public static final int action_mode_bar=					2131362008;
	public static final int action_mode_bar_stub=			2131362009;
	public static final int action_mode_close_button=		2131362010;
	public static final int action0 = 2131361881;
	public static final int action_bar = 2131361907;
	public static final int action_bar_activity_content = 2131361908;
	public static final int action_bar_container = 2131361909;
	public static final int action_bar_root = 2131361910;
	public static final int action_bar_spinner = 2131361911;
	public static final int action_bar_subtitle = 2131361912;
	public static final int action_bar_title = 2131361913;
	public static final int activity_chooser_view_content = 2131362097;

	public static final int alertTitle = 2131362120;
	public static final int always = 2131362140;

	/**
	 * ampm_hitspace is one below ampm_label (2131362146 against 2131362147) even though it is
	 * declared second, so declaration order says nothing about numeric order.
	 */
	public static final int ampm_label=				2131362147;
	public static final int ampm_hitspace=			2131362146;


	public static final int animator=				2131362158;
	public static final int beginning = 2131362345;
	public static final int buttonPanel = 2131362588;
	public static final int cancel=					2131362705;
	public static final int cancel_action = 2131362706;
	public static final int center_view = 2131362879;
	public static final int checkbox = 2131363000;
	public static final int chronometer=				2131363046;
	public static final int collapseActionView=		2131363135;
	public static final int contentPanel = 2131363275;
	public static final int custom=					2131363371;
	public static final int customPanel = 2131363372;
	/**
	 * The five date_picker fields take the consecutive values 2131363391 to 2131363395 in the
	 * order declared, and day_picker_selected_date_layout follows at 2131363396.
	 */
	public static final int date_picker_day=			2131363391;
	public static final int date_picker_header=		2131363392;
	public static final int date_picker_month=		2131363393;
	public static final int date_picker_month_and_day=2131363394;
	public static final int date_picker_year=			2131363395;
	public static final int day_picker_selected_date_layout = 2131363396;
	public static final int decor_content_parent = 2131363408;
	public static final int default_activity_button = 2131363409;

	/**
	 * The dialog_custom fields here and below form one unbroken block, split over two groups, from
	 * 2131363437 (alongside buttons) to 2131363444 (title). The list dialog fields continue it at
	 * 2131363445 and 2131363446.
	 */
	public static final int dialog_custom_cancel=		2131363438;
	public static final int dialog_custom_cancel_stacked=2131363439;
	public static final int dialog_custom_confirm=		2131363440;
	public static final int dialog_custom_confirm_stacked=2131363441;

	public static final int dialog = 2131363434;
	public static final int dialog_custom_content=		2131363442;
	public static final int dialog_custom_title=		2131363444;
	public static final int dialog_custom_stacked_buttons=2131363443;
	public static final int dialog_custom_alongside_buttons=2131363437;
	public static final int disableHome = 2131363471;
	public static final int done=					2131363488;
	public static final int done_button=				2131363489;

	public static final int dialog_list_custom_list = 2131363445;
	public static final int dialog_list_custom_title = 2131363446;
	public static final int edit_query = 2131363649;
	public static final int end = 2131363685;
	public static final int end_padder = 2131363686;
	public static final int expand_activities_button = 2131363722;
	public static final int expanded_menu = 2131363724;
	public static final int home = 2131364142;
	public static final int homeAsUp = 2131364143;
	/**
	 * hour_space and hours are one apart (2131364167, 2131364168), as are minutes and
	 * minutes_space below (2131364848, 2131364849).
	 */
	public static final int hour_space=				2131364167;

	public static final int hours=					2131364168;
	public static final int icon = 2131364186;
	public static final int ifRoom = 2131364199;

	public static final int image = 2131364200;
	public static final int info = 2131364309;
	public static final int item_dialog_list_item = 2131364322;
	public static final int line1 = 2131364461;
	public static final int line3 = 2131364462;
	public static final int listMode = 2131364679;
	public static final int list_item = 2131364701;
	public static final int media_actions = 2131364784;
	public static final int middle = 2131364837;
	public static final int minutes=					2131364848;
	public static final int minutes_space=			2131364849;
	public static final int month_text_view = 2131364862;

	public static final int multiply = 2131364917;
	public static final int never = 2131364964;
	public static final int none = 2131364975;
	public static final int normal = 2131364976;

	public static final int parentPanel = 2131365104;
	public static final int progress_circular = 2131365278;
	public static final int progress_horizontal = 2131365279;
	public static final int radio = 2131365311;

	public static final int screen = 2131365459;
	public static final int scrollView = 2131365468;
	public static final int search_badge = 2131365476;

	/**
	 * search_bar through search_voice_btn run from 2131365477 to 2131365485 without a gap, with
	 * search_badge just before at 2131365476.
	 */
	public static final int search_bar = 2131365477;

	public static final int search_button = 2131365478;
	public static final int search_close_btn = 2131365479;
	public static final int search_edit_frame = 2131365480;
	public static final int search_go_btn = 2131365481;
	public static final int search_mag_icon = 2131365482;
	public static final int search_plate = 2131365483;
	public static final int search_src_text = 2131365484;
	public static final int search_voice_btn = 2131365485;
	public static final int select_dialog_listview = 2131365509;
	public static final int separator=				2131365524;


	public static final int shortcut = 2131365568;
	public static final int showCustom = 2131365571;
	public static final int showHome = 2131365572;
	public static final int showTitle = 2131365573;
	public static final int split_action_bar = 2131365714;

	/**
	 * The three src_ fields are consecutive, 2131365727 to 2131365729, in atop, in, over order.
	 */
	public static final int src_atop = 2131365727;

	public static final int src_in = 2131365728;

	public static final int src_over = 2131365729;

	public static final int status_bar_latest_event_content = 2131365744;
	public static final int submit_area = 2131365767;

	public static final int tabMode = 2131365794;
	public static final int text = 2131365887;
	public static final int text2 = 2131365888;
	public static final int textSpacerNoButtons = 2131366017;

	public static final int time=					2131366593;
	/**
	 * time_picker_dialog (2131366595) is declared before time_picker (2131366594) yet holds the
	 * larger value, and time sits one below both at 2131366593.
	 */
	public static final int time_picker_dialog = 2131366595;

	public static final int time_picker=				2131366594;
	public static final int title = 2131366612;
	public static final int title_template = 2131366615;

	public static final int topPanel = 2131366629;

	public static final int up = 2131366785;
	public static final int useLogo = 2131366791;

	public static final int viewBackgroundTop = 2131366841;
	/**
	 * wrap_content holds the largest value in the file, 2131367097, four above withText at
	 * 2131367093, which is declared after it.
	 */
	public static final int wrap_content = 2131367097;

	public static final int withText = 2131367093;
}
