package com.zeus.analytics.impl.manager.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zeus.analytics.impl.manager.storage.entity.DailyStats;
import com.zeus.analytics.impl.manager.storage.entity.UserProfile;

/**
 * The user profile and each day's stats on the device, as JSON in SharedPreferences. Writes are
 * applied in the background; flush makes them durable at once.
 */
public class AnalyticsStore {

    private static final String KEY_PROFILE = "user_profile";
    private static final String KEY_DAILY_PREFIX = "daily_stats_";

    /**
     * This is null until init, and every other method reads it, so init must run first.
     */
    private SharedPreferences preferences;

    public void init(Context context) {
        preferences = context.getSharedPreferences("zeus_analytics", Context.MODE_PRIVATE);
    }

    public UserProfile getUserProfile() {
        // Returns null when no profile has been stored yet.
        return read(KEY_PROFILE, UserProfile.class);
    }

    public void insertUserProfile(UserProfile profile) {
        write(KEY_PROFILE, profile);
    }

    public void updateUserProfile(UserProfile profile) {
        // Insert and update write the same key, so either one overwrites.
        write(KEY_PROFILE, profile);
    }

    public DailyStats getDailyStats(String date) {
        // There is one entry per day, keyed by the prefix plus the date string.
        return read(KEY_DAILY_PREFIX + date, DailyStats.class);
    }

    public void insertDailyStats(DailyStats stats) {
        // The date must be set before saving, or the key ends in "null".
        write(KEY_DAILY_PREFIX + stats.getDate(), stats);
    }

    public void updateDailyStats(DailyStats stats) {
        write(KEY_DAILY_PREFIX + stats.getDate(), stats);
    }

    /**
     * A commit waits for the writes applied before it, so all of them are on disk when it returns.
     */
    public void flush() {
        // An empty commit writes nothing new. It only blocks until the earlier applies are on
        // disk.
        preferences.edit().commit();
    }

    private <T> T read(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        // Returns null for an absent key. A stored value that is not valid JSON makes fastjson
        // throw.
        return json != null ? JSON.parseObject(json, type) : null;
    }

    private void write(String key, Object value) {
        // apply makes the value readable at once and writes it to disk later in the background.
        preferences.edit().putString(key, JSON.toJSONString(value)).apply();
    }
}
