/*
 * All reads and writes go through the application context to one private file, so any Context
 * gives the same settings. setData chooses the typed put from the runtime type of value, and
 * getData chooses the typed get from the runtime type of defValue. A key must therefore be read
 * with a default of the same type it was stored with. Writes use apply, so the new value is
 * visible at once while the disk write happens later.
 */
package com.seltatro.fengdu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own small settings (switches, flags, counters) in one SharedPreferences file. A value
 * is stored and read back by the type of the value or of the default given.
 */
public class SPreferencesmyy {

    private static final String FILE_NAME = "fengdu_settings";

    private static SharedPreferences prefs(Context context) {
        // Uses the application context so an Activity passed in is never held. SharedPreferences
        // returns the same cached instance for this file name on every call.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores value under key as a String, Integer, Boolean, Float or Long; anything else as its text. */
    public static void setData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Types not listed here, such as Double or Short, fall through to the String branch. For
        // example, 1.5d is stored as the text "1.5", and must then be read back with a String
        // default.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Passing null to putString is the same as removing the key, so setData(ctx, key,
            // null) deletes the setting.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    /** Reads key with the type of defValue, which is returned when nothing is stored. */
    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = prefs(context);
        // SharedPreferences throws ClassCastException when the stored type differs from the
        // requested one. For example, a key stored with setData(ctx, "n", 5) and read with the
        // default "0" throws.
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        // A null default, or a default of any other type, reads the key as a String; the default
        // is turned into its text.
        return sp.getString(key, defValue == null ? null : String.valueOf(defValue));
    }
}
