/*
 * Plain holder for one day's counters, stored as JSON by AnalyticsStore under a key built from its
 * date. Every counter starts at 0 and changes only through its setter.
 */
package com.zeus.analytics.impl.manager.storage.entity;

/**
 * One day's stats kept on the device, keyed by its date (yyyy-MM-dd).
 */
public class DailyStats {

    /**
     * Part of the storage key, so two stats objects with the same date overwrite each other when
     * written.
     */
    private String date;
    private int rechargeCount;
    private int rechargeMoney;
    private int showRewardAdCount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getRechargeCount() {
        return rechargeCount;
    }

    public void setRechargeCount(int rechargeCount) {
        this.rechargeCount = rechargeCount;
    }

    public int getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(int rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public int getShowRewardAdCount() {
        return showRewardAdCount;
    }

    public void setShowRewardAdCount(int showRewardAdCount) {
        this.showRewardAdCount = showRewardAdCount;
    }
}
