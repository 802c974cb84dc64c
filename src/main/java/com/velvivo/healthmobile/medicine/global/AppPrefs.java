/*
 * Static helpers that read and write single values in two named SharedPreferences files, a general
 * one and a booking-screen one. Every write opens an editor, applies one change and commits at
 * once, so callers need no setup or call order. Reads return the caller's default when a key is
 * missing.
 */
package com.velvivo.healthmobile.medicine.global;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    /**
     * Backing file for every method above the booking section; a key here is independent of the
     * same key in the booking file.
     */
    public static final String PREFNAME = "VelviVoAppPref";

    public static void remove(Context context, String key) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        SharedPreferences preferences = context.getSharedPreferences(PREFNAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        // commit() writes synchronously on the calling thread and its boolean result is ignored,
        // so a failed write goes unnoticed.
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFNAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFNAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFNAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns defValue when the key is absent; a key stored with a different type makes
     * SharedPreferences throw ClassCastException.
     */
    public static int getInt2(Context context, String key, int defValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFNAME, 0);
        return preferences.getInt(key, defValue);
    }

    public static String getString2(Context context, String key, String defValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFNAME, 0);
        return preferences.getString(key, defValue);
    }

    /**
     * Same effect as remove(); removing a key that is absent still commits and changes nothing.
     */
    public static void removeKey(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFNAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFNAME, 0);
        return preferences.getBoolean(key, defValue);
    }


    //    ==============================BOOKING HomeScreen Prefs========================================

    public static final String PREFNAME_HOME_BOOKING = "VelviVoAppBookScreenPref";

    /**
     * Writes to PREFNAME_HOME_BOOKING, so getString2 never sees values stored here, and
     * getBookString never sees values from putString.
     */
    public static void putBookString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFNAME_HOME_BOOKING, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getBookString(Context context, String key, String defValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFNAME_HOME_BOOKING, 0);
        return preferences.getString(key, defValue);
    }

}
