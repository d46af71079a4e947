/*
 * View helpers for color strings, dp conversion, value coloring by sign, status bar height,
 * keyboard hiding, a two-step background flash and badge styling. Colors and transition drawables
 * are read from theme attributes through ThemeHelper.
 */
package br.com.fentanix.ionvendas.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;

public class ViewUtil {

    /**
     * Masking drops the alpha byte, so 0xFF336699 becomes "#336699".
     */
    public static String toHexColor(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * applyDimension returns a float and the cast truncates it, so 10 dp at density 1.5 gives 15
     * px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Negative values are drawn in the theme's red. Zero and positive values use the grey color.
     */
    public static void setColoredValue(Context context, TextViewIon textViewIon, double newValue) {
        textViewIon.setValue(newValue);
        if (newValue < 0d) {
            textViewIon.setTextColor(ThemeHelper.getThemeColor(context, R.attr.colorRed));
        } else {
            textViewIon.setTextColor(ThemeHelper.getThemeColor(context, R.attr.colorRoteiroGreyDark));
        }
    }

    public static int getStatusBarHeight(Context context) {
        int normalHeight = 0;
        // Looks up the platform dimension by name and returns 0 when the resource is absent.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            normalHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return normalHeight;
    }

    public static void hideKeyboardFromActivity(Activity context) {
        // All three checks are needed because an activity without a focused view, or a view
        // without a window, has no token to hide from.
        if (context != null && context.getCurrentFocus() != null && context.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void hideKeyboardFromView(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The first transition runs for 400 ms. After the same 400 ms delay, the view switches to the
     * reverse drawable, which runs for 600 ms. The error flag picks the error variants for both
     * steps. The casts require the theme attributes to resolve to TransitionDrawable.
     */
    public static void animateNotifyChange(View view, boolean error) {
        TransitionDrawable transition = (TransitionDrawable) ThemeHelper.getThemeDrawable(
                view.getContext(),
                error ? R.attr.transitionNotifyChangeAB_Error : R.attr.transitionNotifyChangeAB);
        ClipboardHelper.setBackground(view, transition);
        transition.startTransition(400);

        view.postDelayed(
                () -> {
                    TransitionDrawable transition2 = (TransitionDrawable) ThemeHelper.getThemeDrawable(
                            view.getContext(),
                            error ? R.attr.transitionNotifyChangeBA_Error : R.attr.transitionNotifyChangeBA);
                    ClipboardHelper.setBackground(view, transition2);
                    transition2.startTransition(600);
                },
                400);


    }

    public static void styleBadge(TextView view, int color, boolean filled) {
        // These padding values are raw pixels (16, 4, 16, 4), not dp.
        view.setPadding(0x10, 0x04, 0x10, 0x04);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(24f);
        // Both branches set the same border and text color; they differ only in the background
        // color that ColorUtil derives from color.
        if (filled) {
            shape.setStroke(1, color); // Border.
            shape.setColor(ColorUtil.withAlpha(color, 0.07f)); // Background.
            view.setTextColor(color);
        } else {
            shape.setStroke(1, color); // Border.
            shape.setColor(ColorUtil.blendWithWhite(color, 0.90f)); // Background.
            view.setTextColor(color);
        }

        // View.setBackground exists only from API 16, so older devices take the deprecated
        // setBackgroundDrawable path. Because the check uses ">", API 16 itself also takes that
        // path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(shape); // Background.
        } else {
            view.setBackgroundDrawable(shape); // Background.
        }
    }
}
