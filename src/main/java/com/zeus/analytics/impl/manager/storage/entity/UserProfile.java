/*
 * Mutable holder of the player's identity and lifetime totals, stored as JSON by AnalyticsStore
 * under a single key. StartupTask creates it on the first launch and raises totalLaunchCount on
 * each later one. Numbers default to 0 and strings to null until set or read back from storage.
 */
package com.zeus.analytics.impl.manager.storage.entity;

/**
 * The player's lifetime profile kept on the device. Source, tag, level, stage, max round and vip
 * are read but nothing in this app writes them.
 */
public class UserProfile {

    /**
     * Null until set; StartupTask leaves it empty when it creates the profile.
     */
    private String userId;
    /**
     * Epoch milliseconds, set once when StartupTask creates the profile, taken from the device
     * clock whenever the standard time is 0.
     */
    private long userCreateTime;
    private String userSource;
    private String userTag;
    private int userLv;
    private String userStage;
    private String userMaxRound;
    private int userVip;
    /**
     * Totals are int, so a running sum past Integer.MAX_VALUE wraps to a negative number.
     */
    private int totalRechargeCount;
    private int totalRechargeMoney;
    /**
     * Starts at 1 for a new profile, and each later launch adds one.
     */
    private int totalLaunchCount;
    private int totalShowRewardAdCount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getUserCreateTime() {
        return userCreateTime;
    }

    public void setUserCreateTime(long userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public String getUserSource() {
        return userSource;
    }

    public String getUserTag() {
        return userTag;
    }

    public int getUserLv() {
        return userLv;
    }

    public String getUserStage() {
        return userStage;
    }

    public String getUserMaxRound() {
        return userMaxRound;
    }

    public int getUserVip() {
        return userVip;
    }

    public int getTotalRechargeCount() {
        return totalRechargeCount;
    }

    public void setTotalRechargeCount(int totalRechargeCount) {
        this.totalRechargeCount = totalRechargeCount;
    }

    public int getTotalRechargeMoney() {
        return totalRechargeMoney;
    }

    public void setTotalRechargeMoney(int totalRechargeMoney) {
        this.totalRechargeMoney = totalRechargeMoney;
    }

    public int getTotalLaunchCount() {
        return totalLaunchCount;
    }

    public void setTotalLaunchCount(int totalLaunchCount) {
        this.totalLaunchCount = totalLaunchCount;
    }

    public int getTotalShowRewardAdCount() {
        return totalShowRewardAdCount;
    }

    public void setTotalShowRewardAdCount(int totalShowRewardAdCount) {
        this.totalShowRewardAdCount = totalShowRewardAdCount;
    }
}
