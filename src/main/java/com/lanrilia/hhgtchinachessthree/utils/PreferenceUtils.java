/*
 * Reads and writes string and boolean settings in one private SharedPreferences file, which each
 * call fetches again from the application context. Writes use apply, so later reads in the same
 * process see the new value at once, while the disk write happens afterwards.
 */
package com.lanrilia.hhgtchinachessthree.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings ("token", "list_computer_power", "frist_enter_main_private_agree", ...), all
 * in one preferences file so every reader sees every writer.
 */
public class PreferenceUtils {

    private static final String FILE_NAME = "chess_prefs";

    /**
     * Going through getApplicationContext means an Activity passed in is not the context that
     * opens the file, and every caller shares one file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
