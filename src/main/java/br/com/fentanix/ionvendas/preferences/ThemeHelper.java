/*
 * Picks between a light and a dark app theme and supplies theme-dependent styles, colours and
 * drawables to activities and views. The active mode comes from resolveTheme, which reads a
 * GlobalConfig option and falls back to the theme saved in AppPreferences when that option is 0.
 * Most getters call resolveTheme on each use, while getErrorColorRes reads the static currentTheme
 * field instead. changeTheme is the write path: it clears the colour cache, updates currentTheme,
 * saves the choice and restarts the activity. A style set through applyTheme or applyThemeStyle
 * takes effect only if it is set before the activity sets its content view.
 */
package br.com.fentanix.ionvendas.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;

import java.util.HashMap;

public final class ThemeHelper {

    /**
     * Resolved once when the class loads, and afterwards changed only by changeTheme, so it can
     * differ from resolveTheme if GlobalConfig or the saved preference changes some other way.
     */
    public static ThemeMode currentTheme = resolveTheme();
    /**
     * Resolved colours keyed by attribute id only, not by theme or context, so one cache is shared
     * by every activity and must be cleared whenever the theme changes, as changeTheme does.
     */
    private static HashMap<Integer, Integer> attrColorCache = new HashMap<>();

    /**
     * Sets one of two caller-given style ids; any mode other than DARK gets liteTheme.
     */
    public static void applyTheme(Activity activityCompat, int liteTheme, int darkTheme) {
        switch (resolveTheme()) {
            case DARK:
                activityCompat.setTheme(darkTheme);
                break;
            case LIGHT:
            default:
                activityCompat.setTheme(liteTheme);
                break;
        }
    }

    /**
     * Aplica o tema dark ou light conforme a configuração salva.
     * COM ActionBar = R.style.AppTheme / R.style.AppTheme_Dark
     *
     * SEM ActionBar = R.style.AppTheme_NoActionBar / R.style.AppTheme_Dark_NoActionBar
     *
     * @param activityCompat O Activity a receber o tema.
     * @param actionBar      True se deve aplicar o tema COM ActionBar ou False para tema SEM ActionBar.
     */
    public static void applyThemeStyle(Activity activityCompat, boolean actionBar) {
        switch (resolveTheme()) {
            case DARK:
                activityCompat.setTheme(actionBar ? R.style.AppTheme_Dark : R.style.AppTheme_Dark_NoActionBar);
                break;
            case LIGHT:
            default:
                activityCompat.setTheme(actionBar ? R.style.AppTheme : R.style.AppTheme_NoActionBar);
                break;
        }
    }

    /**
     * Finishes this activity and starts a fresh instance of the same class so the theme is applied
     * from scratch; the new Intent carries no extras from the old one, and the fade animations
     * replace the default transition.
     */
    public static void recreateActivity(Activity activityCompat) {
        activityCompat.finish();
        activityCompat.startActivity(new Intent(activityCompat, activityCompat.getClass()));
        activityCompat.overridePendingTransition(R.anim.fade_in_change_theme, R.anim.fade_out_change_theme);
    }

    /**
     * Sets the action bar background from the drawable id resIdActionBar, then tints the status
     * bar; a coloredStatusColor of -1 leaves the status bar unchanged.
     */
    public static void setActionBarHomeIcon(Activity activityCompat, ActionBar actionBar, int resIdActionBar, int coloredStatusColor) {
        actionBar.setBackgroundDrawable(activityCompat.getResources().getDrawable(resIdActionBar));
        setStatusBarColor(activityCompat, coloredStatusColor);
    }

    /**
     * getSupportActionBar returns null when the activity's theme has no action bar, so this needs
     * an activity using an ActionBar theme.
     */
    public static void applyActionBarIcon(AppCompatActivity activityCompat, int resIdActionBar, int coloredStatusColor) {
        setActionBarHomeIcon(activityCompat, activityCompat.getSupportActionBar(), resIdActionBar, coloredStatusColor);
    }

    /**
     * Runs only on API 21 and up; older devices keep their default navigation bar colour. colorRes
     * is a colour resource id, not a colour value.
     */
    public static void setNavigationBarColor(Activity activityCompat, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activityCompat.getWindow().setNavigationBarColor(activityCompat.getResources().getColor(colorRes));
        }
    }

    /**
     * -1 is the value that leaves the status bar untouched, as used by setActionBarHomeIcon and
     * setToolbarStyle.
     */
    public static void setStatusBarColor(Activity actCompat, int colorRes) {
        if (colorRes != -1)
            ClipboardHelper.setStatusBarColor(actCompat, colorRes);
    }

    /**
     * Order matters: the cache is emptied before colours are read again, and the choice is saved
     * before recreating, so the new instance's resolveTheme sees it when the GlobalConfig option
     * is 0.
     */
    public static void changeTheme(Activity activityCompat, ThemeHelper.ThemeMode themeTag) {
        attrColorCache.clear();
        currentTheme = themeTag;
        AppPreferences.setTheme(activityCompat, themeTag.getValue());
        recreateActivity(activityCompat);
    }

    public static void setToolbarStyle(Activity actCompat, Toolbar toolbar, int toolbarColorRes, int statusColorRes) {
        ClipboardHelper.setToolbarColor(toolbar, toolbarColorRes);
        setStatusBarColor(actCompat, statusColorRes);
    }

    /**
     * Stripes list rows: even positions get the theme's alternationViewBackground colour and odd
     * ones are transparent. Returns the next position so callers can chain, e.g. pos 0 is coloured
     * and returns 1, pos 1 is transparent and returns 2.
     */
    public static int applyAlternatingBackground(View view, int pos) {
        if (pos % 2 == 0) {
            view.setBackgroundColor(getThemeColor(view.getContext(), R.attr.alternationViewBackground));
        } else {
            view.setBackgroundColor(view.getResources().getColor(android.R.color.transparent));
        }
        return pos + 1;
    }

    /**
     * Same striping with selectable drawables: even positions use selectableBackgroundAlterne, odd
     * ones selectableBackground.
     */
    public static int applyAlternatingSelectableBackground(View view, int pos) {
        if (pos % 2 == 0) {
            ClipboardHelper.setBackground(view, getThemeDrawable(view.getContext(), R.attr.selectableBackgroundAlterne));
        } else {
            ClipboardHelper.setBackground(view, getThemeDrawable(view.getContext(), R.attr.selectableBackground));
        }
        return pos + 1;
    }

    /**
     * Reads one attribute from the context's current theme, giving false when the theme does not
     * define it; the TypedArray is recycled before returning.
     */
    public static boolean getThemeBoolean(Context context, int attr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        boolean boolValue = ta.getBoolean(0, false);
        ta.recycle();
        return boolValue;
    }

    /**
     * Returns the cached colour when present, except for colorPrimary and colorPrimaryDark, which
     * are re-read from the theme on every call. An undefined attribute resolves to 0 and that 0 is
     * cached too. Because the key ignores the context, a colour first read under one theme is
     * returned for every later context until the cache is cleared.
     */
    public static int getThemeColor(Context context, int attr) {
        if (!attrColorCache.containsKey(attr) || attr == R.attr.colorPrimary || attr == R.attr.colorPrimaryDark) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
            int color = ta.getColor(0, 0);
            ta.recycle();
            attrColorCache.put(attr, color);

            return color;
        } else {
            return attrColorCache.get(attr);
        }
    }

    public static int getAccentColor(Context context) {
        return getThemeColor(context, R.attr.colorAccent);
    }

    /**
     * This and the next four getters return colour resource ids, not colour values, chosen from
     * resolveTheme on each call.
     */
    public static int getBackgroundColorRes() {
        switch (resolveTheme()) {
            case DARK:
                return R.color.grey_900;
            case LIGHT:
            default:
                return R.color.grey_100;
        }
    }

    public static int getPrimaryColorRes() {
        switch (resolveTheme()) {
            case DARK:
                return R.color.blue_200;
            case LIGHT:
            default:
                return R.color.blue_800;
        }
    }

    public static int getOverlayColorRes() {
        switch (resolveTheme()) {
            case DARK:
                return R.color.grey_800_alpha_40;
            case LIGHT:
            default:
                return R.color.white;
        }
    }

    public static int getTextPrimaryColorRes() {
        switch (resolveTheme()) {
            case DARK:
                return R.color.grey_300;
            case LIGHT:
            default:
                return R.color.grey_900;
        }
    }

    public static int getTextSecondaryColorRes() {
        switch (resolveTheme()) {
            case DARK:
                return R.color.grey_400;
            case LIGHT:
            default:
                return R.color.grey_600;
        }
    }

    /**
     * When retornarCorTemaDark is true the result is red_800 in both modes; otherwise it is
     * grey_400 in DARK and grey_700 in LIGHT.
     */
    public static int getErrorColorRes(boolean retornarCorTemaDark) {
        int errorRes = R.color.red_800;
        switch (currentTheme) {
            case DARK:
                errorRes = retornarCorTemaDark ? errorRes : R.color.grey_400;
                break;
            case LIGHT:
            default:
                errorRes = retornarCorTemaDark ? errorRes : R.color.grey_700;
                break;
        }
        return errorRes;
    }

    /**
     * A GlobalConfig value of 0 defers to the saved preference; any other value is mapped
     * directly. For example 2 gives LIGHT, 0 with a saved 1 gives DARK, and values other than 1 or
     * 2 give DARK.
     */
    public static ThemeMode resolveTheme() {
        int themeOption = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_TEMA_SISTEMA);

        if (themeOption == 0)
            return ThemeMode.getTheme(AppPreferences.getTheme(IonApplication.getInstance()));
        else
            return ThemeMode.getTheme(themeOption);
    }

    /**
     * Returns null when the theme does not define the attribute; the drawable is taken out before
     * the TypedArray is recycled.
     */
    public static Drawable getThemeDrawable(Context context, int attr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        Drawable drawableValue = ta.getDrawable(0);
        ta.recycle();
        return drawableValue;
    }

    /**
     * Both drawer getters read the saved preference directly, so they do not follow a non-zero
     * GlobalConfig theme option that resolveTheme would honour.
     */
    public static int getDrawerListSelectedItemRes() {
        return ThemeMode.getThemeDrawerListSelectedItemResource(AppPreferences.getTheme(IonApplication.getInstance()));
    }

    public static int getDrawerListSelectorRes() {
        return ThemeMode.getThemeDrawerListSelectorResource(AppPreferences.getTheme(IonApplication.getInstance()));
    }

    public static boolean isSystemDarkMode() {
        return isSystemDarkMode(IonApplication.getInstance());
    }

    /**
     * A null context falls back to the application instance. Returns false below API 29 whatever
     * the system setting; otherwise checks the night bits of the current configuration's uiMode.
     */
    public static boolean isSystemDarkMode(Context context) {
        if (context == null)
            context = IonApplication.getInstance();

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }


    public static boolean isDarkTheme() {
        return (resolveTheme() == ThemeMode.DARK);
    }

    public static boolean isLightTheme() {
        return (resolveTheme() == ThemeMode.LIGHT);
    }

    /**
     * Applies the ActionBar variant of whatever resolveTheme returns, so in LIGHT mode this sets
     * AppTheme.
     */
    public static void setDarkTheme(Activity activityCompat) {
        applyThemeStyle(activityCompat, true);
    }

    /**
     * Each mode carries the int stored in preferences and read from GlobalConfig: 1 for DARK, 2
     * for LIGHT.
     */
    public enum ThemeMode {

        DARK(1), LIGHT(2);

        private int themeValue;

        ThemeMode(int themeValue) {
            this.themeValue = themeValue;
        }

        /**
         * Any value other than 1 or 2, including 0, maps to DARK; the resource lookups below
         * follow the same rule and fall back to their dark resources.
         */
        public static ThemeMode getTheme(int val) {
            switch (val) {
                case 1:
                    return DARK;
                case 2:
                    return LIGHT;
                default:
                    return DARK;
            }
        }

        public int getValue() {
            return themeValue;
        }

        public static int getThemeResource(int theme) {
            switch (theme) {
                case 1:
                    return R.style.AppTheme_Dark;
                case 2:
                    return R.style.AppTheme;
                default:
                    return R.style.AppTheme_Dark;
            }
        }

        public static int getThemeDrawerListSelectorResource(int theme) {
            switch (theme) {
                case 1:
                    return R.drawable.list_selector_dark;
                case 2:
                    return R.drawable.list_selector;
                default:
                    return R.drawable.list_selector_dark;
            }
        }

        public static int getThemeDrawerListSelectedItemResource(int theme) {
            switch (theme) {
                case 1:
                    return R.drawable.list_selector_item_selected_dark;
                case 2:
                    return R.drawable.list_selector_item_selected;
                default:
                    return R.drawable.list_selector_item_selected_dark;
            }
        }

        public static int getThemeBarResource(int theme) {
            switch (theme) {
                case 1:
                    return R.style.AppTheme_Dark_NoActionBar;
                case 2:
                    return R.style.AppTheme_NoActionBar;
                default:
                    return R.style.AppTheme_Dark_NoActionBar;
            }
        }
    }
}
