// Stand-in for EasyPrefs (com.pixplicity.easyprefs:library, Prefs), which no package registry serves.
// Only the members that the app calls: static getters/putters over one SharedPreferences that the
// Builder sets up from the Application.
package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Prefs {

    private static SharedPreferences mPrefs;

    private Prefs() {
    }

    private static void initPrefs(Context context, String prefsName, int mode) {
        mPrefs = context.getSharedPreferences(prefsName, mode);
    }

    public static SharedPreferences getPreferences() {
        if (mPrefs != null) {
            return mPrefs;
        }
        throw new RuntimeException("Prefs class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.");
    }

    public static boolean getBoolean(final String key, final boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static double getDouble(final String key, final double defValue) {
        return Double.longBitsToDouble(getPreferences().getLong(key, Double.doubleToLongBits(defValue)));
    }

    public static int getInt(final String key, final int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static long getLong(final String key, final long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static String getString(final String key, final String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putBoolean(final String key, final boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void putDouble(final String key, final double value) {
        getPreferences().edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public static void putInt(final String key, final int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void putLong(final String key, final long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static void putString(final String key, final String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void remove(final String key) {
        getPreferences().edit().remove(key).apply();
    }

    public static final class Builder {

        private static final String DEFAULT_SUFFIX = "_preferences";
        private String mKey;
        private Context mContext;
        private int mMode = -1;
        private boolean mUseDefault = false;

        public Builder setContext(final Context context) {
            mContext = context;
            return this;
        }

        public Builder setMode(final int mode) {
            if (mode == ContextWrapper.MODE_PRIVATE || mode == ContextWrapper.MODE_APPEND) {
                mMode = mode;
            } else {
                throw new RuntimeException("The mode in the SharedPreference can only be set too ContextWrapper.MODE_PRIVATE or ContextWrapper.MODE_APPEND");
            }
            return this;
        }

        public Builder setUseDefaultSharedPreference(boolean defaultSharedPreference) {
            mUseDefault = defaultSharedPreference;
            return this;
        }

        public void build() {
            if (mContext == null) {
                throw new RuntimeException("Context not set, please set context before building the Prefs instance.");
            }
            if (mKey == null) {
                mKey = mContext.getPackageName();
            }
            if (mUseDefault) {
                mKey += DEFAULT_SUFFIX;
            }
            if (mMode == -1) {
                mMode = ContextWrapper.MODE_PRIVATE;
            }
            Prefs.initPrefs(mContext, mKey, mMode);
        }
    }
}
