/*
 * Implements ConfigStore over one private SharedPreferences file, "config-setting-impl", which is
 * looked up again on every call through the injected Application. Writes use commit, which writes
 * to disk synchronously, so a read straight after a put sees the new value.
 */
package com.talvetor.guahao.server.impl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ConfigStore;

public class SharedPreferencesConfigStore implements ConfigStore {

    /**
     * Null until Guice injects it, so calling any method before injection fails.
     */
    @Inject
    Application mContext;

    @Override
    public void putString(String key, String value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "config-setting-impl", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "config-setting-impl", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public String getString(String key, String defaultVal) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "config-setting-impl", Context.MODE_PRIVATE);
        // Returns defaultVal only when the key is absent; a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return sharedPreferences.getString(key, defaultVal);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultVal) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "config-setting-impl", Context.MODE_PRIVATE);
        // Has the same rule as getString: the default is used only for a missing key, and a key of
        // another type throws ClassCastException.
        return sharedPreferences.getBoolean(key, defaultVal);
    }
}
