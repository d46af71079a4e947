package br.com.fentanix.libraries.ionviews;

import br.com.fentanix.ionvendas.R;

/**
 * Attribute arrays of the ionviews widgets and the index of each attribute in them, as declared in
 * res/values/attrs.xml.
 */
public final class Styleables {

    public static final int[] AddFloatingActionButton = R.styleable.AddFloatingActionButton;
    public static final int AddFloatingActionButton_plusIconColor = R.styleable.AddFloatingActionButton_plusIconColor;

    public static final int[] ButtonNavigationMore = R.styleable.ButtonNavigationMore;
    public static final int ButtonNavigationMore_imageMoreHorizontal = R.styleable.ButtonNavigationMore_imageMoreHorizontal;
    public static final int ButtonNavigationMore_menuRes = R.styleable.ButtonNavigationMore_menuRes;
    public static final int ButtonNavigationMore_prefixSharedPreferences = R.styleable.ButtonNavigationMore_prefixSharedPreferences;

    public static final int[] DateRangeView = R.styleable.DateRangeView;
    public static final int DateRangeView_maximumRangeDays = R.styleable.DateRangeView_maximumRangeDays;
    public static final int DateRangeView_prefixSharedPreference = R.styleable.DateRangeView_prefixSharedPreference;

    public static final int[] DrawShadowFrameLayout = R.styleable.DrawShadowFrameLayout;
    public static final int DrawShadowFrameLayout_shadowDrawable = R.styleable.DrawShadowFrameLayout_shadowDrawable;
    public static final int DrawShadowFrameLayout_shadowVisible = R.styleable.DrawShadowFrameLayout_shadowVisible;

    public static final int[] EditTextDateTimePicker = R.styleable.EditTextDateTimePicker;
    public static final int EditTextDateTimePicker_typeDialog = R.styleable.EditTextDateTimePicker_typeDialog;

    public static final int[] ExpandablePanel = R.styleable.ExpandablePanel;
    public static final int ExpandablePanel_animationDuration = R.styleable.ExpandablePanel_animationDuration;
    public static final int ExpandablePanel_collapsedHeight = R.styleable.ExpandablePanel_collapsedHeight;
    public static final int ExpandablePanel_content = R.styleable.ExpandablePanel_content;
    public static final int ExpandablePanel_handle = R.styleable.ExpandablePanel_handle;
    public static final int ExpandablePanel_isviewgroup = R.styleable.ExpandablePanel_isviewgroup;
    public static final int ExpandablePanel_viewgroup = R.styleable.ExpandablePanel_viewgroup;

    public static final int[] SearchViewWidgetIon = R.styleable.SearchViewWidgetIon;
    public static final int SearchViewWidgetIon_action_src = R.styleable.SearchViewWidgetIon_action_src;
    public static final int SearchViewWidgetIon_action_visible = R.styleable.SearchViewWidgetIon_action_visible;
    public static final int SearchViewWidgetIon_atach_view = R.styleable.SearchViewWidgetIon_atach_view;
    public static final int SearchViewWidgetIon_hint = R.styleable.SearchViewWidgetIon_hint;
    public static final int SearchViewWidgetIon_searchOnEnterPressed = R.styleable.SearchViewWidgetIon_searchOnEnterPressed;
    public static final int SearchViewWidgetIon_searchOnTextChange = R.styleable.SearchViewWidgetIon_searchOnTextChange;
    public static final int SearchViewWidgetIon_searchWhenErase = R.styleable.SearchViewWidgetIon_searchWhenErase;
    public static final int SearchViewWidgetIon_showAttachViewMode = R.styleable.SearchViewWidgetIon_showAttachViewMode;
    public static final int SearchViewWidgetIon_textButtonEnterKeyBoard = R.styleable.SearchViewWidgetIon_textButtonEnterKeyBoard;

    public static final int[] TextViewIon = R.styleable.TextViewIon;
    public static final int TextViewIon_roboto_fontFamily = R.styleable.TextViewIon_roboto_fontFamily;
    public static final int TextViewIon_roboto_textStyle = R.styleable.TextViewIon_roboto_textStyle;
    public static final int TextViewIon_roboto_textWeight = R.styleable.TextViewIon_roboto_textWeight;
    public static final int TextViewIon_roboto_typeface = R.styleable.TextViewIon_roboto_typeface;
    public static final int TextViewIon_sans_typeface = R.styleable.TextViewIon_sans_typeface;
    public static final int TextViewIon_textColorEnabled = R.styleable.TextViewIon_textColorEnabled;
    public static final int TextViewIon_textColorNegativeValue = R.styleable.TextViewIon_textColorNegativeValue;
    public static final int TextViewIon_textColorNeutralValue = R.styleable.TextViewIon_textColorNeutralValue;
    public static final int TextViewIon_textColorPositiveValue = R.styleable.TextViewIon_textColorPositiveValue;
    public static final int TextViewIon_textFormat = R.styleable.TextViewIon_textFormat;

    public static final int[] EditTextIon = R.styleable.EditTextIon;

    private Styleables() {
    }
}
