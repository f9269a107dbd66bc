/*
 * Reads and writes strings and longs in one private preferences file. Every call looks the file up
 * again through the Context it is given, so callers hold no instance.
 */
package com.priberio.lib.utils.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class SpUtil {

    /**
     * Renaming this starts a new, empty file, and values saved under the old name are no longer
     * read.
     */
    public static final String FILE_NAME = "priberio_sdk";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value before it is persisted.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }
}
