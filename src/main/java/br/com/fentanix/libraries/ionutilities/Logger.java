/*
 * Forwards debug, error, info, verbose and warning messages to android.util.Log under one global
 * switch. Each two-argument form passes a null throwable to its three-argument form.
 */
package br.com.fentanix.libraries.ionutilities;

import android.util.Log;

/**
 * Encapsula o Log do Android e permite desligar todos os logs de uma vez.
 */
public final class Logger {

    /**
     * Global for the process; while false, every method returns before calling Log.
     */
    public static boolean enabled = true;

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    /**
     * Log.d accepts a null throwable, so the short forms print just the message.
     */
    public static void debug(String tag, String msg, Throwable tr) {
        if (!enabled)
            return;
        Log.d(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (!enabled)
            return;
        Log.e(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (!enabled)
            return;
        Log.i(tag, msg, tr);
    }

    public static void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (!enabled)
            return;
        Log.v(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (!enabled)
            return;
        Log.w(tag, msg, tr);
    }

}
