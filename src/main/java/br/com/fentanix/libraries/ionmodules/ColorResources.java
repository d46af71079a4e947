/*
 * Holds a flat table of named int constants, each a distinct value whose upper 16 bits are 0x7f06
 * and whose lower 16 bits rise as the names go down the list. There are no methods, no state and
 * no call order: other code reads a field by name and passes the int on. Every field is a static
 * final int set from a literal, so Java treats it as a compile-time constant and copies the value
 * into each class that uses it. A changed value therefore reaches only callers that are
 * recompiled.
 */
package br.com.fentanix.libraries.ionmodules;

/**
 * Declared final so it cannot be subclassed; it has no instance fields, so all use goes through
 * the static constants.
 */
public final class ColorResources {

    /**
     * Fields are listed in the ASCII order of their names, which puts this capitalised name before
     * every lowercase one. Values climb with that order, from 0x7f060000 here to 0x7f060001 just
     * below.
     */
    public static final int LDialogs_dim_lighter_gray = 0x7f060000;
    public static final int LDialogs_transparent = 0x7f060001;
    /**
     * The lower half jumps from 0x0003 on the next line to 0x000b on the pair after it, so the
     * values are not one contiguous range; look each constant up by name and never derive one id
     * from another by adding an offset.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060002;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060003;
    /**
     * Same dark/light pairing as the two fields above, at 0x7f06000b and 0x7f06000c, with the dark
     * value always the lower of the two.
     */
    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000b;
    public static final int abc_primary_text_disable_only_material_light = 0x7f06000c;
    public static final int abc_primary_text_material_dark = 0x7f06000d;
    public static final int abc_primary_text_material_light = 0x7f06000e;
    /**
     * These four share the prefix abc_search_url_text. The bare name sorts first because a shorter
     * prefix comes before its extensions, giving 0x7f06000f, then 0x10, 0x11 and 0x12 for the
     * normal, pressed and selected variants.
     */
    public static final int abc_search_url_text = 0x7f06000f;
    public static final int abc_search_url_text_normal = 0x7f060010;
    public static final int abc_search_url_text_pressed = 0x7f060011;
    public static final int abc_search_url_text_selected = 0x7f060012;
    public static final int abc_secondary_text_material_dark = 0x7f060013;
    public static final int abc_secondary_text_material_light = 0x7f060014;
    /**
     * In every dark/light pair here the two fields are adjacent, because _dark sorts just before
     * _light; this pair is 0x7f06001d and 0x7f06001e, one apart.
     */
    public static final int accent_material_dark = 0x7f06001d;
    public static final int accent_material_light = 0x7f06001e;
    /**
     * Each colour family with A-shades holds 14 consecutive values, ordered by name as text rather
     * than by shade number. Amber runs from 0x7f06001f to 0x7f06002c, and 0x2c minus 0x1f is 13,
     * so it has 14 fields.
     */
    public static final int amber_100 = 0x7f06001f;
    public static final int amber_200 = 0x7f060020;
    public static final int amber_300 = 0x7f060021;
    public static final int amber_400 = 0x7f060022;
    /**
     * Because names compare as strings, amber_50 lands between amber_400 (0x7f060022) and
     * amber_500 (0x7f060024), so a larger value does not mean a larger shade number.
     */
    public static final int amber_50 = 0x7f060023;
    public static final int amber_500 = 0x7f060024;
    public static final int amber_600 = 0x7f060025;
    public static final int amber_700 = 0x7f060026;
    public static final int amber_800 = 0x7f060027;
    public static final int amber_900 = 0x7f060028;
    /**
     * The A-prefixed names follow all the plain numeric ones because the character 9 sorts before
     * A in ASCII, so amber_900 is 0x7f060028 and amber_A100 is 0x7f060029.
     */
    public static final int amber_A100 = 0x7f060029;
    public static final int amber_A200 = 0x7f06002a;
    public static final int amber_A400 = 0x7f06002b;
    public static final int amber_A700 = 0x7f06002c;
    /**
     * Names outside the colour families sit wherever they fall alphabetically: this one follows
     * amber_A700 directly at 0x7f06002d, while the next value skips to 0x7f060032.
     */
    public static final int ampm_text_color = 0x7f06002d;
    public static final int background_floating_material_dark = 0x7f060032;
    public static final int background_floating_material_light = 0x7f060033;
    public static final int background_material_dark = 0x7f060035;
    public static final int background_material_light = 0x7f060036;
    public static final int background_tab_pressed = 0x7f060037;
    /**
     * No field here holds 0x7f06003d to 0x7f06003f, the values between black and blue_100 at
     * 0x7f060040.
     */
    public static final int black = 0x7f06003c;
    public static final int blue_100 = 0x7f060040;
    public static final int blue_200 = 0x7f060041;
    public static final int blue_300 = 0x7f060042;
    public static final int blue_400 = 0x7f060043;
    public static final int blue_50 = 0x7f060044;
    public static final int blue_500 = 0x7f060045;
    public static final int blue_600 = 0x7f060046;
    public static final int blue_700 = 0x7f060047;
    public static final int blue_800 = 0x7f060048;
    public static final int blue_900 = 0x7f060049;
    public static final int blue_A100 = 0x7f06004a;
    public static final int blue_A200 = 0x7f06004b;
    public static final int blue_A400 = 0x7f06004c;
    public static final int blue_A700 = 0x7f06004d;
    /**
     * The blue_grey family has only ten fields, 0x7f060051 to 0x7f06005a, with no A-shades, unlike
     * blue just above. Code that expects an A100 to A700 set for each family has to treat this
     * family separately.
     */
    public static final int blue_grey_100 = 0x7f060051;
    public static final int blue_grey_200 = 0x7f060052;
    public static final int blue_grey_300 = 0x7f060053;
    public static final int blue_grey_400 = 0x7f060054;
    public static final int blue_grey_50 = 0x7f060055;
    public static final int blue_grey_500 = 0x7f060056;
    public static final int blue_grey_600 = 0x7f060057;
    public static final int blue_grey_700 = 0x7f060058;
    public static final int blue_grey_800 = 0x7f060059;
    public static final int blue_grey_900 = 0x7f06005a;
    /**
     * Six fields, 0x7f060061 to 0x7f060066, form three dark/light pairs sorted by the word after
     * bright_foreground_: disabled, then inverse, then material, because d, i and m sort in that
     * order.
     */
    public static final int bright_foreground_disabled_material_dark = 0x7f060061;
    public static final int bright_foreground_disabled_material_light = 0x7f060062;
    public static final int bright_foreground_inverse_material_dark = 0x7f060063;
    public static final int bright_foreground_inverse_material_light = 0x7f060064;
    public static final int bright_foreground_material_dark = 0x7f060065;
    public static final int bright_foreground_material_light = 0x7f060066;
    /**
     * Brown, like blue_grey, has only the ten numeric shades, 0x7f060068 to 0x7f060071.
     */
    public static final int brown_100 = 0x7f060068;
    public static final int brown_200 = 0x7f060069;
    public static final int brown_300 = 0x7f06006a;
    public static final int brown_400 = 0x7f06006b;
    public static final int brown_50 = 0x7f06006c;
    public static final int brown_500 = 0x7f06006d;
    public static final int brown_600 = 0x7f06006e;
    public static final int brown_700 = 0x7f06006f;
    public static final int brown_800 = 0x7f060070;
    public static final int brown_900 = 0x7f060071;
    public static final int button_material_dark = 0x7f060074;
    public static final int button_material_light = 0x7f060075;
    /**
     * Single-purpose names such as this one and the three color_ fields below are spread through
     * the range by name, at 0x7f060083, 0x7f06008b, 0x7f06008f and 0x7f060090, rather than kept
     * together.
     */
    public static final int circle_background = 0x7f060083;
    public static final int color_accent = 0x7f06008b;
    public static final int color_error = 0x7f06008f;
    public static final int color_success = 0x7f060090;
    /**
     * Cyan is a full 14-value family, 0x7f0600c9 to 0x7f0600d6, reached after a step of 0x39, or
     * 57, from color_success.
     */
    public static final int cyan_100 = 0x7f0600c9;
    public static final int cyan_200 = 0x7f0600ca;
    public static final int cyan_300 = 0x7f0600cb;
    public static final int cyan_400 = 0x7f0600cc;
    public static final int cyan_50 = 0x7f0600cd;
    public static final int cyan_500 = 0x7f0600ce;
    public static final int cyan_600 = 0x7f0600cf;
    public static final int cyan_700 = 0x7f0600d0;
    public static final int cyan_800 = 0x7f0600d1;
    public static final int cyan_900 = 0x7f0600d2;
    public static final int cyan_A100 = 0x7f0600d3;
    public static final int cyan_A200 = 0x7f0600d4;
    public static final int cyan_A400 = 0x7f0600d5;
    public static final int cyan_A700 = 0x7f0600d6;
    /**
     * The dark_purple family follows cyan with no gap, 0x7f0600d7 to 0x7f0600e4, and sorts before
     * date_ because r precedes t.
     */
    public static final int dark_purple_100 = 0x7f0600d7;
    public static final int dark_purple_200 = 0x7f0600d8;
    public static final int dark_purple_300 = 0x7f0600d9;
    public static final int dark_purple_400 = 0x7f0600da;
    public static final int dark_purple_50 = 0x7f0600db;
    public static final int dark_purple_500 = 0x7f0600dc;
    public static final int dark_purple_600 = 0x7f0600dd;
    public static final int dark_purple_700 = 0x7f0600de;
    public static final int dark_purple_800 = 0x7f0600df;
    public static final int dark_purple_900 = 0x7f0600e0;
    public static final int dark_purple_A100 = 0x7f0600e1;
    public static final int dark_purple_A200 = 0x7f0600e2;
    public static final int dark_purple_A400 = 0x7f0600e3;
    public static final int dark_purple_A700 = 0x7f0600e4;
    /**
     * The date_ group runs from 0x7f0600e6 to 0x7f0600eb. date_week__picker_text_normal sorts
     * after date_picker_year_selector because w follows p, so it comes last in the group rather
     * than next to date_picker_text_normal.
     */
    public static final int date_picker_selector = 0x7f0600e6;
    public static final int date_picker_text_desfocused = 0x7f0600e7;
    public static final int date_picker_text_normal = 0x7f0600e8;
    public static final int date_picker_view_animator = 0x7f0600e9;
    public static final int date_picker_year_selector = 0x7f0600ea;
    public static final int date_week__picker_text_normal = 0x7f0600eb;
    public static final int deep_orange_100 = 0x7f0600ec;
    public static final int deep_orange_200 = 0x7f0600ed;
    public static final int deep_orange_300 = 0x7f0600ee;
    public static final int deep_orange_400 = 0x7f0600ef;
    public static final int deep_orange_50 = 0x7f0600f0;
    public static final int deep_orange_500 = 0x7f0600f1;
    public static final int deep_orange_600 = 0x7f0600f2;
    public static final int deep_orange_700 = 0x7f0600f3;
    public static final int deep_orange_800 = 0x7f0600f4;
    public static final int deep_orange_900 = 0x7f0600f5;
    public static final int deep_orange_A100 = 0x7f0600f6;
    public static final int deep_orange_A200 = 0x7f0600f7;
    public static final int deep_orange_A400 = 0x7f0600f8;
    public static final int deep_orange_A700 = 0x7f0600f9;
    /**
     * The value jumps from 0x7f0600f9 to 0x7f060139 here, a difference of 0x40, or 64, between two
     * adjacent fields.
     */
    public static final int dim_foreground_disabled_material_dark = 0x7f060139;
    public static final int dim_foreground_disabled_material_light = 0x7f06013a;
    public static final int dim_foreground_material_dark = 0x7f06013b;
    public static final int dim_foreground_material_light = 0x7f06013c;
    public static final int done_text_color = 0x7f06013d;
    /**
     * Green keeps the 14-value layout, 0x7f060157 to 0x7f060164, with green_50 at 0x7f06015b
     * between the 400 and 500 shades.
     */
    public static final int green_100 = 0x7f060157;
    public static final int green_200 = 0x7f060158;
    public static final int green_300 = 0x7f060159;
    public static final int green_400 = 0x7f06015a;
    public static final int green_50 = 0x7f06015b;
    public static final int green_500 = 0x7f06015c;
    public static final int green_600 = 0x7f06015d;
    public static final int green_700 = 0x7f06015e;
    public static final int green_800 = 0x7f06015f;
    public static final int green_900 = 0x7f060160;
    public static final int green_A100 = 0x7f060161;
    public static final int green_A200 = 0x7f060162;
    public static final int green_A400 = 0x7f060163;
    public static final int green_A700 = 0x7f060164;
    /**
     * Unlike the other numeric families, grey values are not consecutive. grey_100 is 0x7f060168
     * and grey_200 is 0x7f06016a, skipping 0x169; grey_600 skips 0x16f; and grey_900 at 0x7f060177
     * is five past grey_800 at 0x7f060172. Even within one family no fixed offset holds.
     */
    public static final int grey_100 = 0x7f060168;
    public static final int grey_200 = 0x7f06016a;
    public static final int grey_300 = 0x7f06016b;
    public static final int grey_400 = 0x7f06016c;
    public static final int grey_50 = 0x7f06016d;
    public static final int grey_500 = 0x7f06016e;
    public static final int grey_600 = 0x7f060170;
    public static final int grey_700 = 0x7f060171;
    public static final int grey_800 = 0x7f060172;
    public static final int grey_900 = 0x7f060177;
    /**
     * Another dark/light pair, at 0x7f06017d and 0x7f06017e, placed by name between grey and
     * indigo.
     */
    public static final int highlighted_text_material_dark = 0x7f06017d;
    public static final int highlighted_text_material_light = 0x7f06017e;
    /**
     * Indigo spans 0x7f060181 to 0x7f06018e, fourteen values in the same name order as amber.
     */
    public static final int indigo_100 = 0x7f060181;
    public static final int indigo_200 = 0x7f060182;
    public static final int indigo_300 = 0x7f060183;
    public static final int indigo_400 = 0x7f060184;
    public static final int indigo_50 = 0x7f060185;
    public static final int indigo_500 = 0x7f060186;
    public static final int indigo_600 = 0x7f060187;
    public static final int indigo_700 = 0x7f060188;
    public static final int indigo_800 = 0x7f060189;
    public static final int indigo_900 = 0x7f06018a;
    public static final int indigo_A100 = 0x7f06018b;
    public static final int indigo_A200 = 0x7f06018c;
    public static final int indigo_A400 = 0x7f06018d;
    public static final int indigo_A700 = 0x7f06018e;
    /**
     * light_blue and light_green sort by their second word, so light_blue, 0x7f060195 to
     * 0x7f0601a2, comes first. light_green starts three values later at 0x7f0601a5.
     */
    public static final int light_blue_100 = 0x7f060195;
    public static final int light_blue_200 = 0x7f060196;
    public static final int light_blue_300 = 0x7f060197;
    public static final int light_blue_400 = 0x7f060198;
    public static final int light_blue_50 = 0x7f060199;
    public static final int light_blue_500 = 0x7f06019a;
    public static final int light_blue_600 = 0x7f06019b;
    public static final int light_blue_700 = 0x7f06019c;
    public static final int light_blue_800 = 0x7f06019d;
    public static final int light_blue_900 = 0x7f06019e;
    public static final int light_blue_A100 = 0x7f06019f;
    public static final int light_blue_A200 = 0x7f0601a0;
    public static final int light_blue_A400 = 0x7f0601a1;
    public static final int light_blue_A700 = 0x7f0601a2;
    public static final int light_green_100 = 0x7f0601a5;
    public static final int light_green_200 = 0x7f0601a6;
    public static final int light_green_300 = 0x7f0601a7;
    public static final int light_green_400 = 0x7f0601a8;
    public static final int light_green_50 = 0x7f0601a9;
    public static final int light_green_500 = 0x7f0601aa;
    public static final int light_green_600 = 0x7f0601ab;
    public static final int light_green_700 = 0x7f0601ac;
    public static final int light_green_800 = 0x7f0601ad;
    public static final int light_green_900 = 0x7f0601ae;
    public static final int light_green_A100 = 0x7f0601af;
    public static final int light_green_A200 = 0x7f0601b0;
    public static final int light_green_A400 = 0x7f0601b1;
    public static final int light_green_A700 = 0x7f0601b2;
    /**
     * Lime, 0x7f0601b3 to 0x7f0601c0, directly follows light_green_A700 at 0x7f0601b2.
     */
    public static final int lime_100 = 0x7f0601b3;
    public static final int lime_200 = 0x7f0601b4;
    public static final int lime_300 = 0x7f0601b5;
    public static final int lime_400 = 0x7f0601b6;
    public static final int lime_50 = 0x7f0601b7;
    public static final int lime_500 = 0x7f0601b8;
    public static final int lime_600 = 0x7f0601b9;
    public static final int lime_700 = 0x7f0601ba;
    public static final int lime_800 = 0x7f0601bb;
    public static final int lime_900 = 0x7f0601bc;
    public static final int lime_A100 = 0x7f0601bd;
    public static final int lime_A200 = 0x7f0601be;
    public static final int lime_A400 = 0x7f0601bf;
    public static final int lime_A700 = 0x7f0601c0;
    /**
     * Takes 0x7f0601c1, right after lime_A700 at 0x7f0601c0, because lime sorts before line (m
     * precedes n).
     */
    public static final int line_background = 0x7f0601c1;
    /**
     * These five fields carry shade-like suffixes (800, 900 and 950 under blue_grey, 200 and 500
     * under deep_teal) and occupy 0x7f0601c4 to 0x7f0601c8. They are separate from the blue_grey_
     * family earlier and share no values with it.
     */
    public static final int material_blue_grey_800 = 0x7f0601c4;
    public static final int material_blue_grey_900 = 0x7f0601c5;
    public static final int material_blue_grey_950 = 0x7f0601c6;
    public static final int material_deep_teal_200 = 0x7f0601c7;
    public static final int material_deep_teal_500 = 0x7f0601c8;
    /**
     * Another large step: from 0x7f0601c8 to 0x7f060224 is 0x5c, or 92.
     */
    public static final int numbers_text_color = 0x7f060224;
    /**
     * Orange, 0x7f060228 to 0x7f060235, is distinct from deep_orange at 0x7f0600ec onward; the two
     * are not neighbours because d and o sort far apart.
     */
    public static final int orange_100 = 0x7f060228;
    public static final int orange_200 = 0x7f060229;
    public static final int orange_300 = 0x7f06022a;
    public static final int orange_400 = 0x7f06022b;
    public static final int orange_50 = 0x7f06022c;
    public static final int orange_500 = 0x7f06022d;
    public static final int orange_600 = 0x7f06022e;
    public static final int orange_700 = 0x7f06022f;
    public static final int orange_800 = 0x7f060230;
    public static final int orange_900 = 0x7f060231;
    public static final int orange_A100 = 0x7f060232;
    public static final int orange_A200 = 0x7f060233;
    public static final int orange_A400 = 0x7f060234;
    public static final int orange_A700 = 0x7f060235;
    /**
     * Pink spans 0x7f060249 to 0x7f060256, again 14 values.
     */
    public static final int pink_100 = 0x7f060249;
    public static final int pink_200 = 0x7f06024a;
    public static final int pink_300 = 0x7f06024b;
    public static final int pink_400 = 0x7f06024c;
    public static final int pink_50 = 0x7f06024d;
    public static final int pink_500 = 0x7f06024e;
    public static final int pink_600 = 0x7f06024f;
    public static final int pink_700 = 0x7f060250;
    public static final int pink_800 = 0x7f060251;
    public static final int pink_900 = 0x7f060252;
    public static final int pink_A100 = 0x7f060253;
    public static final int pink_A200 = 0x7f060254;
    public static final int pink_A400 = 0x7f060255;
    public static final int pink_A700 = 0x7f060256;
    /**
     * Eight fields form four dark/light pairs from 0x7f060260 to 0x7f060267.
     * primary_dark_material_* sorts before primary_material_* because d precedes m, and both come
     * before the primary_text_ pairs.
     */
    public static final int primary_dark_material_dark = 0x7f060260;
    public static final int primary_dark_material_light = 0x7f060261;
    public static final int primary_material_dark = 0x7f060262;
    public static final int primary_material_light = 0x7f060263;
    public static final int primary_text_default_material_dark = 0x7f060264;
    public static final int primary_text_default_material_light = 0x7f060265;
    public static final int primary_text_disabled_material_dark = 0x7f060266;
    public static final int primary_text_disabled_material_light = 0x7f060267;
    /**
     * Purple follows the primary_ block without a gap, 0x7f060268 to 0x7f060275, because r
     * precedes u.
     */
    public static final int purple_100 = 0x7f060268;
    public static final int purple_200 = 0x7f060269;
    public static final int purple_300 = 0x7f06026a;
    public static final int purple_400 = 0x7f06026b;
    public static final int purple_50 = 0x7f06026c;
    public static final int purple_500 = 0x7f06026d;
    public static final int purple_600 = 0x7f06026e;
    public static final int purple_700 = 0x7f06026f;
    public static final int purple_800 = 0x7f060270;
    public static final int purple_900 = 0x7f060271;
    public static final int purple_A100 = 0x7f060272;
    public static final int purple_A200 = 0x7f060273;
    public static final int purple_A400 = 0x7f060274;
    public static final int purple_A700 = 0x7f060275;
    /**
     * Red spans 0x7f060279 to 0x7f060286; the ripple pair takes the next two values, 0x287 and
     * 0x288.
     */
    public static final int red_100 = 0x7f060279;
    public static final int red_200 = 0x7f06027a;
    public static final int red_300 = 0x7f06027b;
    public static final int red_400 = 0x7f06027c;
    public static final int red_50 = 0x7f06027d;
    public static final int red_500 = 0x7f06027e;
    public static final int red_600 = 0x7f06027f;
    public static final int red_700 = 0x7f060280;
    public static final int red_800 = 0x7f060281;
    public static final int red_900 = 0x7f060282;
    public static final int red_A100 = 0x7f060283;
    public static final int red_A200 = 0x7f060284;
    public static final int red_A400 = 0x7f060285;
    public static final int red_A700 = 0x7f060286;
    public static final int ripple_material_dark = 0x7f060287;
    public static final int ripple_material_light = 0x7f060288;
    /**
     * The secondary_text_ fields mirror the primary_text_ pairs: default then disabled, dark then
     * light, at 0x7f060289 to 0x7f06028c.
     */
    public static final int secondary_text_default_material_dark = 0x7f060289;
    public static final int secondary_text_default_material_light = 0x7f06028a;
    public static final int secondary_text_disabled_material_dark = 0x7f06028b;
    public static final int secondary_text_disabled_material_light = 0x7f06028c;
    /**
     * Three dark/light pairs, 0x7f06029e to 0x7f0602a3, ordered disabled, plain, then normal,
     * because the character after switch_thumb_ in the plain name, m, falls between d and n.
     */
    public static final int switch_thumb_disabled_material_dark = 0x7f06029e;
    public static final int switch_thumb_disabled_material_light = 0x7f06029f;
    public static final int switch_thumb_material_dark = 0x7f0602a0;
    public static final int switch_thumb_material_light = 0x7f0602a1;
    public static final int switch_thumb_normal_material_dark = 0x7f0602a2;
    public static final int switch_thumb_normal_material_light = 0x7f0602a3;
    /**
     * Teal, 0x7f0602a4 to 0x7f0602b1, is the last family before a step of 0x0a to
     * transparent_black.
     */
    public static final int teal_100 = 0x7f0602a4;
    public static final int teal_200 = 0x7f0602a5;
    public static final int teal_300 = 0x7f0602a6;
    public static final int teal_400 = 0x7f0602a7;
    public static final int teal_50 = 0x7f0602a8;
    public static final int teal_500 = 0x7f0602a9;
    public static final int teal_600 = 0x7f0602aa;
    public static final int teal_700 = 0x7f0602ab;
    public static final int teal_800 = 0x7f0602ac;
    public static final int teal_900 = 0x7f0602ad;
    public static final int teal_A100 = 0x7f0602ae;
    public static final int teal_A200 = 0x7f0602af;
    public static final int teal_A400 = 0x7f0602b0;
    public static final int teal_A700 = 0x7f0602b1;
    /**
     * Distinct from LDialogs_transparent at 0x7f060001; the names differ, so the two fields hold
     * different values.
     */
    public static final int transparent_black = 0x7f0602bb;
    public static final int white = 0x7f0602be;
    /**
     * Yellow is the last family and yellow_A700, at 0x7f0602d4, holds the highest value in the
     * class.
     */
    public static final int yellow_100 = 0x7f0602c7;
    public static final int yellow_200 = 0x7f0602c8;
    public static final int yellow_300 = 0x7f0602c9;
    public static final int yellow_400 = 0x7f0602ca;
    public static final int yellow_50 = 0x7f0602cb;
    public static final int yellow_500 = 0x7f0602cc;
    public static final int yellow_600 = 0x7f0602cd;
    public static final int yellow_700 = 0x7f0602ce;
    public static final int yellow_800 = 0x7f0602cf;
    public static final int yellow_900 = 0x7f0602d0;
    public static final int yellow_A100 = 0x7f0602d1;
    public static final int yellow_A200 = 0x7f0602d2;
    public static final int yellow_A400 = 0x7f0602d3;
    public static final int yellow_A700 = 0x7f0602d4;

}
