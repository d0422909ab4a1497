/*
 * Key-value settings store; each getter falls back to the caller's default when the key is
 * missing.
 */
package com.talvetor.guahao.server.api;

public interface ConfigStore {

    public void putString(String key, String value);

    public void putBoolean(String key, boolean value);

    public String getString(String key, String defaultVal);

    public boolean getBoolean(String key, boolean defaultVal);
}
