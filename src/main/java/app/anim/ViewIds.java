/*
 * Exposes Android view identifiers as int constants. Each field copies the value of the R.id field
 * with the same name in this package, which is the value that layouts and view lookups use. The
 * class has no methods and no mutable state. Its static fields are set once, when the class is
 * first initialized. The names cover bars, menus, dialogs, search widgets and a card form with
 * front and back faces, along with plain words such as always, never and multiply.
 */
package app.anim;

/**
 * Resource identifiers for views.
 */
public final class ViewIds {

    /**
     * Fields are sorted by name in character-code order. For example, listMode comes before
     * list_item because an uppercase M sorts before an underscore. Keeping this order makes it
     * easier to spot a missing or extra entry when the resources change.
     */
    public static final int action0 = R.id.action0;
    public static final int action_bar = R.id.action_bar;
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;
    public static final int action_bar_container = R.id.action_bar_container;
    public static final int action_bar_root = R.id.action_bar_root;
    public static final int action_bar_spinner = R.id.action_bar_spinner;
    public static final int action_bar_subtitle = R.id.action_bar_subtitle;
    public static final int action_bar_title = R.id.action_bar_title;
    public static final int action_context_bar = R.id.action_context_bar;
    public static final int action_divider = R.id.action_divider;
    public static final int action_menu_divider = R.id.action_menu_divider;
    public static final int action_menu_presenter = R.id.action_menu_presenter;
    public static final int action_mode_bar = R.id.action_mode_bar;
    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = R.id.action_mode_close_button;
    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
    public static final int add = R.id.add;
    public static final int alertTitle = R.id.alertTitle;
    /**
     * Single words such as always, never, ifRoom, withText and collapseActionView sit among the
     * view ids. This class does not treat them any differently: each is just another int read from
     * R.id.
     */
    public static final int always = R.id.always;
    /**
     * back here and front further down share simple names with nothing in StringResources. next
     * and previous, however, exist in both classes with different sources. The qualifying class
     * therefore decides which int a simple name stands for.
     */
    public static final int back = R.id.back;
    /**
     * The back_card_ group (container, cvv, outline) parallels the front_card_ group (container,
     * expiry, holder name, number, outline). Each face has its own container and outline id, so a
     * lookup for one face never returns a view from the other.
     */
    public static final int back_card_container = R.id.back_card_container;
    public static final int back_card_cvv = R.id.back_card_cvv;
    public static final int back_card_outline = R.id.back_card_outline;
    public static final int beginning = R.id.beginning;
    public static final int bottom = R.id.bottom;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int cancel_action = R.id.cancel_action;
    /**
     * The card_ ids without a face prefix, such as card_cvv and card_expiry, are separate
     * constants from back_card_cvv and front_card_expiry, even though their names overlap. A view
     * referenced by one of these names needs the matching constant.
     */
    public static final int card_container = R.id.card_container;
    public static final int card_cvv = R.id.card_cvv;
    public static final int card_expiry = R.id.card_expiry;
    public static final int card_expiry_label = R.id.card_expiry_label;
    /**
     * card_field_container_pager and card_outline_container sort between the field ids because of
     * their shared card_ prefix. Their position says nothing about how the views are nested.
     */
    public static final int card_field_container_pager = R.id.card_field_container_pager;
    public static final int card_name = R.id.card_name;
    public static final int card_name_label = R.id.card_name_label;
    public static final int card_number_field = R.id.card_number_field;
    public static final int card_outline_container = R.id.card_outline_container;
    public static final int checkbox = R.id.checkbox;
    public static final int chip_container = R.id.chip_container;
    public static final int chip_inner_view = R.id.chip_inner_view;
    public static final int chronometer = R.id.chronometer;
    public static final int collapseActionView = R.id.collapseActionView;
    public static final int contentPanel = R.id.contentPanel;
    public static final int credit_card_view = R.id.credit_card_view;
    public static final int custom = R.id.custom;
    public static final int customPanel = R.id.customPanel;
    public static final int decor_content_parent = R.id.decor_content_parent;
    public static final int default_activity_button = R.id.default_activity_button;
    public static final int disableHome = R.id.disableHome;
    public static final int edit_query = R.id.edit_query;
    public static final int end = R.id.end;
    public static final int end_padder = R.id.end_padder;
    public static final int expand_activities_button = R.id.expand_activities_button;
    public static final int expanded_menu = R.id.expanded_menu;
    /**
     * The front_card_ ids come right after front because front sorts before front_card_. The same
     * rule puts back_card_ just after back.
     */
    public static final int front = R.id.front;
    public static final int front_card_container = R.id.front_card_container;
    public static final int front_card_expiry = R.id.front_card_expiry;
    public static final int front_card_holder_name = R.id.front_card_holder_name;
    public static final int front_card_number = R.id.front_card_number;
    public static final int front_card_outline = R.id.front_card_outline;
    public static final int home = R.id.home;
    public static final int homeAsUp = R.id.homeAsUp;
    public static final int icon = R.id.icon;
    public static final int ifRoom = R.id.ifRoom;
    public static final int image = R.id.image;
    public static final int info = R.id.info;
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    public static final int listMode = R.id.listMode;
    public static final int list_item = R.id.list_item;
    public static final int logo_center_img = R.id.logo_center_img;
    public static final int logo_img = R.id.logo_img;
    public static final int media_actions = R.id.media_actions;
    public static final int middle = R.id.middle;
    public static final int multiply = R.id.multiply;
    public static final int never = R.id.never;
    public static final int next = R.id.next;
    public static final int none = R.id.none;
    public static final int normal = R.id.normal;
    public static final int parent = R.id.parent;
    public static final int parentPanel = R.id.parentPanel;
    public static final int previous = R.id.previous;
    public static final int progress_circular = R.id.progress_circular;
    public static final int progress_horizontal = R.id.progress_horizontal;
    public static final int radio = R.id.radio;
    public static final int screen = R.id.screen;
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
    public static final int scrollView = R.id.scrollView;
    /**
     * The search_ ids stay together because of their shared prefix, from search_badge to
     * search_voice_btn. A new search id belongs inside this run at its sorted position.
     */
    public static final int search_badge = R.id.search_badge;
    public static final int search_bar = R.id.search_bar;
    public static final int search_button = R.id.search_button;
    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_edit_frame = R.id.search_edit_frame;
    public static final int search_go_btn = R.id.search_go_btn;
    public static final int search_mag_icon = R.id.search_mag_icon;
    public static final int search_plate = R.id.search_plate;
    public static final int search_src_text = R.id.search_src_text;
    public static final int search_voice_btn = R.id.search_voice_btn;
    public static final int select_dialog_listview = R.id.select_dialog_listview;
    public static final int shortcut = R.id.shortcut;
    public static final int showCustom = R.id.showCustom;
    public static final int showHome = R.id.showHome;
    public static final int showTitle = R.id.showTitle;
    public static final int spacer = R.id.spacer;
    public static final int split_action_bar = R.id.split_action_bar;
    /**
     * src_atop, src_in and src_over sort just after split_action_bar by the same character-code
     * rule. Like multiply above, they are ordinary R.id ints here.
     */
    public static final int src_atop = R.id.src_atop;
    public static final int src_in = R.id.src_in;
    public static final int src_over = R.id.src_over;
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    public static final int submenuarrow = R.id.submenuarrow;
    public static final int submit_area = R.id.submit_area;
    public static final int tabMode = R.id.tabMode;
    public static final int text = R.id.text;
    public static final int text2 = R.id.text2;
    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
    public static final int title_template = R.id.title_template;
    public static final int top = R.id.top;
    public static final int topPanel = R.id.topPanel;
    public static final int up = R.id.up;
    public static final int useLogo = R.id.useLogo;
    public static final int withText = R.id.withText;
    /**
     * wrap_content is last only because it sorts last. A new id goes at its sorted position, not
     * simply at the end, to keep the order described at the top of the list.
     */
    public static final int wrap_content = R.id.wrap_content;
}
