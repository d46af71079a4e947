package br.com.fentanix.libraries.ionviews.widgets;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * View helpers: clipboard copy, backgrounds, status bar and toolbar colours.
 */
public final class ClipboardHelper {

    private ClipboardHelper() {
    }

    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        Toast.makeText(context, label, Toast.LENGTH_SHORT).show();
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Replaces the background by a drawable resource, keeping the view's padding.
     */
    public static void setBackgroundResource(View view, int drawableRes) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(drawableRes);
        view.setPadding(left, top, right, bottom);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Its caller passes the toolbar's background drawable (bkg_color_*), so it is set as a resource.
     */
    public static void setToolbarColor(Toolbar toolbar, int colorRes) {
        setBackgroundResource(toolbar, colorRes);
    }

    /**
     * A field filled by other means than typing: focusing it opens no soft keyboard.
     */
    public static void configure(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }
}
