/*
 * Adds FLAG_IMMUTABLE to the given PendingIntent flags on API 23 and up; older versions get the
 * flags back unchanged.
 */
package br.com.fentanix.libraries.iontracker.location;

import android.app.PendingIntent;
import android.os.Build;

public class PendingIntentFlags {

    public static int withImmutableFlag(int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        } else {
            return flags;
        }
    }

}
