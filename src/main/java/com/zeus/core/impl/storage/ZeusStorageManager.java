package com.zeus.core.impl.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.impl.ZeusSDK;

/**
 * The device's copy of the remote ad parameters, one SharedPreferences file per ad platform;
 * setAdPlatform picks whose values the getters read. An absent value reads as 0 / false.
 */
public class ZeusStorageManager {

    private static ZeusStorageManager instance = null;

    /**
     * Until set, the getters read the zeus_storage_default file.
     */
    private String adPlatform = "default";

    private ZeusStorageManager() {

    }

    public static ZeusStorageManager getInstance() {
        if (instance == null) {
            synchronized (ZeusStorageManager.class) {
                if (instance == null) {
                    instance = new ZeusStorageManager();
                }
            }
        }
        return instance;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    private SharedPreferences getPreferences() {
        // The file name is built on every call, so a new platform takes effect at the next read.
        return ZeusSDK.getInstance().getContext().getSharedPreferences("zeus_storage_" + adPlatform, Context.MODE_PRIVATE);
    }

    public boolean containsKey(String key) {
        // Tells an absent key apart from a stored 0 or false, which the getters cannot.
        return getPreferences().contains(key);
    }

    public int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    public float getFloat(String key) {
        return getPreferences().getFloat(key, 0);
    }

    public boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }
}
