/*
 * Wraps one private SharedPreferences file, named by FILE and fetched again from the application
 * context on each call. Writes use commit, so they are finished on disk when a put method returns.
 * Lists are stored as JSON strings through Gson, so list keys and plain string keys share one
 * namespace, and getString on a list key returns the raw JSON.
 */
package com.dordelor.travelnotes.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordelor.travelnotes.application.TravelNotesApplication;
import com.dordelor.travelnotes.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's key/value store: flags, strings and JSON lists in one preferences file.
 */
public class MySharedpreferences {

    private static final String FILE = "travelnotes";

    private static SharedPreferences sp() {
        return TravelNotesApplication.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        // A missing key reads as an empty string, not null.
        return sp().getString(key, "");
    }

    public static void putListJson(String key, List<String> list) {
        putString(key, new Gson().toJson(list));
    }

    /**
     * Never null: an empty list when nothing is stored.
     */
    public static List<String> getListFromJson(String key) {
        // The null default makes Gson return null for a missing key, and that null is replaced by
        // a fresh empty list.
        List<String> list = new Gson().fromJson(sp().getString(key, null), new TypeToken<ArrayList<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    public static void putListUserJson(String key, List<User> list) {
        putString(key, new Gson().toJson(list));
    }

    /**
     * Null when nothing is stored.
     */
    public static List<User> getListUserFromJson(String key) {
        // Unlike getListFromJson, this passes Gson's null through for a missing key, so callers
        // must check for it.
        return new Gson().fromJson(sp().getString(key, null), new TypeToken<ArrayList<User>>() {
        }.getType());
    }
}
