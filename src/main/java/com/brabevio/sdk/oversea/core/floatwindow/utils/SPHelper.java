/*
 * Wraps one named SharedPreferences file opened in private mode together with a single editor
 * created at construction. Getters read through to the preferences with fixed defaults when none
 * is passed, and every put or remove applies its change at once, so callers never commit
 * themselves. The constructor without a context takes it from AppContext.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brabevio.sdk.oversea.core.utils.AppContext;

import java.util.Map;
import java.util.Set;

public class SPHelper {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public static SPHelper newInstance(Context context, String prefsName) {
        return new SPHelper(context, prefsName);
    }

    public SPHelper(Context context, String prefsName) {
        sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = sp.edit();
        // Applying the fresh editor with no edits changes nothing stored.
        editor.apply();
    }

    public SPHelper(String prefsName) {
        sp = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.apply();
    }

    /**
     * Removes every key in this preferences file, not only keys written through this helper.
     */
    public void clear() {
        editor.clear().apply();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public float getFloat(String key) {
        // Without a default, numeric getters return -1, getBoolean false, and getString and
        // getStringSet null, so a stored -1 can only be told apart by checking contains.
        return getFloat(key, -1f);
    }

    public float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public Set<String> getStringSet(String key) {
        // Per the Android docs, the returned set must not be modified.
        return getStringSet(key, null);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return sp.getStringSet(key, defaultValue);
    }

    public void put(String key, float value) {
        // apply updates memory at once and writes to disk asynchronously, returning no success
        // flag.
        editor.putFloat(key, value).apply();
    }

    public void put(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void put(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public void put(String key, String value) {
        editor.putString(key, value).apply();
    }

    public void put(String key, Set<String> values) {
        editor.putStringSet(key, values).apply();
    }

    public void put(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }
}
