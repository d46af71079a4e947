/*
 * Static helpers that read and write single values in SharedPreferences. Most have two forms: one
 * that opens a named file in MODE_MULTI_PROCESS, and a Default variant that uses the app's default
 * preference file. Objects are stored as JSON strings through one Gson instance and read back into
 * a given class. Writes go through an editor and apply(), so they return before the disk write
 * finishes.
 */
package br.com.fentanix.libraries.ionutilities.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.io.Serializable;

import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

public class PreferenceUtils {

	/**
	 * Built once, when the class loads, from GsonHelper's cached builder. Type adapter factories
	 * added to GsonHelper afterwards are not seen here, and GsonHelper's per-class serialization
	 * exclusions are never applied.
	 */
	private static Gson gson = GsonHelper.getInstance().getBuilder().create();

	public static boolean hasPreference(Context context, String preferenceName, String key) {
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
		return pref.contains(key);
	}

	public static boolean hasDefaultPreference(Context context, String key) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.contains(key);
	}

	/**
	 * Like the other typed getters, this returns defValue only when the key is absent; a key
	 * holding a value of another type makes SharedPreferences throw ClassCastException.
	 */
	public static boolean getBoolean(Context context, String preferenceName, String key, boolean defValue) {
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
		return pref.getBoolean(key, defValue);
	}

	public static boolean getDefaultBoolean(Context context, String key, boolean defValue) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getBoolean(key, defValue);
	}

	public static int getInt(Context context, String preferenceName, String key, int defValue) {
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
		return pref.getInt(key, defValue);
	}

	public static int getDefaultInt(Context context, String key, int defValue) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getInt(key, defValue);
	}

	public static long getLong(Context context, String preferenceName, String key, long defValue) {
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
		return pref.getLong(key, defValue);
	}

	public static long getDefaultLong(Context context, String key, long defValue) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getLong(key, defValue);
	}

	/**
	 * A missing key returns defValue without any parsing. A stored value is parsed with gson, so
	 * malformed JSON makes Gson throw instead of falling back to defValue.
	 */
	public static <T> T getObject(Context context, String preferenceName, String key, T defValue, Class<T> classOfT) {
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
		// Passing null as the lookup default is what tells an absent key apart from a stored
		// string.
		String serialized = pref.getString(key, null);

		return serialized == null ? defValue : gson.fromJson(serialized, classOfT);
	}

	public static <T> T getDefaultObject(Context context, String key, T defValue, Class<T> classOfT) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String serialized = pref.getString(key, null);

		return serialized == null ? defValue : gson.fromJson(serialized, classOfT);
	}

	public static String getString(Context context, String preferenceName, String key, String defValue) {
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
		return pref.getString(key, defValue);
	}

	/**
	 * Removing an absent key does nothing. apply() updates the in-memory map at once, so a
	 * following has or get call already sees the removal.
	 */
	public static void remove(Context context, String preferenceName, String key) {
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);

		SharedPreferences.Editor editor = pref.edit();
		editor.remove(key);
		editor.apply();
	}

	public static void removeDefault(Context context, String key) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = pref.edit();
		editor.remove(key);
		editor.apply();
	}

	/**
	 * Each put replaces any existing value for the key, even one of another type, and commits it
	 * with apply() in the background.
	 */
	public static void putBoolean(Context context, String preferenceName, String key, boolean b) {
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);

		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, b);
		editor.apply();
	}

	public static void putDefaultBoolean(Context context, String key, boolean b) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, b);
		editor.apply();
	}

	public static void putInt(Context context, String preferenceName, String key, int i) {
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);

		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, i);
		editor.apply();
	}

	public static void putDefaultInt(Context context, String key, int i) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, i);
		editor.apply();
	}

	public static void putLong(Context context, String preferenceName, String key, long l) {
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);

		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(key, l);
		editor.apply();
	}

	public static void putDefaultLong(Context context, String key, long l) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(key, l);
		editor.apply();
	}

	/**
	 * The Serializable type only limits what may be passed. The value is written as a Gson JSON
	 * string, not with Java serialization, so fields Gson skips, such as transient ones, are lost
	 * when getObject rebuilds the object.
	 */
	public static void putObject(Context context, String preferenceName, String key, Serializable object) {
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, gson.toJson(object));
		editor.apply();
	}

	/**
	 * Stores in the default file the same JSON form that getDefaultObject reads back.
	 */
	public static void putDefaultObject(Context context, String key, Serializable object) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, gson.toJson(object));
		editor.apply();
	}

	/**
	 * A null string is accepted; SharedPreferences treats putString with null the same as removing
	 * the key.
	 */
	public static void putString(Context context, String preferenceName, String key, String s) {
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, s);
		editor.apply();
	}

}
