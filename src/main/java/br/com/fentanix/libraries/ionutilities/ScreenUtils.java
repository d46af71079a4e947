/*
 * Converts pixels to dp and reads the default display's height and width in pixels through the
 * window manager.
 */
package br.com.fentanix.libraries.ionutilities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Divides by the display density and truncates: 100 px at density 3.0 gives 33.33, returned as
     * 33.
     */
    public static int pxToDp(Context context, float pixelValue) {
        Resources r = context.getResources();

        return (int)(pixelValue / r.getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Above API 12 it uses Display.getSize, which may exclude system decorations; older
        // versions use the deprecated getHeight.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            int screenHeight = size.y;
            return screenHeight;
        } else {
            Display display = windowManager.getDefaultDisplay();
            int screenHeight = display.getHeight();
            return screenHeight;
        }
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Uses the same version split as getScreenHeight, taking x or getWidth.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            int screenWidth = size.x;
            return screenWidth;
        } else {
            Display display = windowManager.getDefaultDisplay();
            int screenWidth = display.getWidth();
            return screenWidth;
        }
    }
}
