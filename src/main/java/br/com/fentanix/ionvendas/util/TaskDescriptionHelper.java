/*
 * Sets the activity's entry in the recent-apps screen to the app label, the launcher icon and the
 * theme's primary color. This only happens on Lollipop and later.
 */
package br.com.fentanix.ionvendas.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;

public class TaskDescriptionHelper {

    /**
     * Launcher icon, decoded once and cached.
     */
    private static Bitmap cachedIcon;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void applyTaskDescription(Activity activity) {

        // Returns early because ActivityManager.TaskDescription does not exist below API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        final Resources resources = activity.getResources();

        final String labelText = resources.getString(activity.getApplicationInfo().labelRes);
        final int primaryColor = ThemeHelper.getThemeColor(activity, R.attr.colorPrimary);

        // The icon is decoded on the first call and then kept in a static field, so every activity
        // reuses the same bitmap.
        if (cachedIcon == null) {
            cachedIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_ion_launcher);
        }

        activity.setTaskDescription(new ActivityManager.TaskDescription(labelText, cachedIcon, primaryColor));
    }
}
