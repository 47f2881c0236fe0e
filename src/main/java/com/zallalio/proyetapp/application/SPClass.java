package com.zallalio.proyetapp.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, one SharedPreferences file. Like FunctionsApp, the context is kept in a
 * static field by the constructor, so the static getters and setters use the screen that built the
 * latest instance. Missing keys read as 0, "" and false.
 */
public class SPClass {

    private static final String PREFERENCES = "ProyetApp";

    private static Context context;

    public SPClass(Context context) {
        SPClass.context = context;
    }

    /**
     * The context kept by the latest instance, for the parts that have no screen of their own.
     */
    public static Context getContext() {
        return context;
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static int intGetSP(String key) {
        return preferences().getInt(key, 0);
    }

    public static void intSetSP(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static String strGetSP(String key) {
        return preferences().getString(key, "");
    }

    public static void strSetSP(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static boolean boolGetSP(String key) {
        return preferences().getBoolean(key, false);
    }

    public static void boolSetSP(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void deleteSP(String key) {
        preferences().edit().remove(key).apply();
    }
}
