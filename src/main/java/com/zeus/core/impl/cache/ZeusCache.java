/*
 * Singleton wrapper over the "zeus_cache" preferences file, looked up through ZeusSDK's context on
 * every call. Either init or showPrivacyPolicy must have set that context first. Missing keys read
 * as false or 0, and saveBoolean writes in the background with apply.
 */
package com.zeus.core.impl.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.impl.ZeusSDK;

/**
 * The SDK's own flags on the device (and the pay total the pay module records), in
 * SharedPreferences.
 */
public class ZeusCache {

    private static ZeusCache instance = null;

    private ZeusCache() {

    }

    public static ZeusCache getInstance() {
        if (instance == null) {
            synchronized (ZeusCache.class) {
                if (instance == null) {
                    instance = new ZeusCache();
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        // getContext is null before the context is set, and this call then throws a
        // NullPointerException.
        return ZeusSDK.getInstance().getContext().getSharedPreferences("zeus_cache", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }
}
