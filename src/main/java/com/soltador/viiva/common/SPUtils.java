/*
 * Wraps the private SharedPreferences file of a given name for string reads and writes.
 */
package com.soltador.viiva.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltador.viiva.ViivaApplication;

/**
 * SharedPreferences工具: one preferences file per name
 */
public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = ViivaApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        // Each call makes a fresh wrapper, but the platform caches the preferences object per
        // name, so wrappers of one name see each other's writes.
        return new SPUtils(name);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so getString sees the
        // value straight away.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }
}
