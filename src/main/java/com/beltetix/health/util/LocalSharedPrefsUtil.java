/*
 * Reads and writes keyed values in one private preferences file; the first-run flag is kept there
 * under its own key.
 */
package com.beltetix.health.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own values in the shared preferences file "beltetix".
 */
public class LocalSharedPrefsUtil {

	private static final String PREFS_NAME = "beltetix";
	private static final String KEY_FIRST_TIME = "first_time";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns 0 when the key is unset.
	 */
	public static int getSharedPrefsValueInt(Context context, String key) {
		return getPrefs(context).getInt(key, 0);
	}

	public static void saveSharedPrefsValueInt(Context context, String key, int value) {
		// commit writes synchronously before returning, so a read straight after sees the value;
		// its boolean result is not checked.
		getPrefs(context).edit().putInt(key, value).commit();
	}

	/**
	 * True until saveFirstTime has run.
	 */
	public static boolean isFirstTime(Context context) {
		// Defaults to true, so a fresh install, which has no key yet, counts as the first run.
		return getPrefs(context).getBoolean(KEY_FIRST_TIME, true);
	}

	public static void saveFirstTime(Context context) {
		getPrefs(context).edit().putBoolean(KEY_FIRST_TIME, false).commit();
	}
}
