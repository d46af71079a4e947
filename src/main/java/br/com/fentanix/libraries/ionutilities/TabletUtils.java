package br.com.fentanix.libraries.ionutilities;

import android.content.Context;
import android.content.res.Configuration;

public final class TabletUtils {

    private TabletUtils() {
    }

    /**
     * True on large and extra-large screens.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
