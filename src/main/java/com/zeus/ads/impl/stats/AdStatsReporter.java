package com.zeus.ads.impl.stats;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.log.api.LogUtils;

/**
 * Counts each step of an ad (load, fill, show, click, reward, error) in the analytics.
 */
public class AdStatsReporter {

    private static final String TAG = "com.zeus.ads.impl.stats.AdStatsReporter";

    public static void reportLoad(AdType adType, String scene) {
        report(adType, scene, "load");
    }

    public static void reportLoadSuccess(AdType adType, String scene) {
        report(adType, scene, "load_success");
    }

    public static void reportShowCall(AdType adType, String scene) {
        report(adType, scene, "show_call");
    }

    public static void reportShow(AdType adType, String scene) {
        report(adType, scene, "show");
    }

    public static void reportClick(AdType adType, String scene) {
        report(adType, scene, "click");
    }

    public static void reportVideoFinish(AdType adType, String scene) {
        report(adType, scene, "video_finish");
    }

    public static void reportReward(AdType adType, String scene) {
        report(adType, scene, "reward");
    }

    public static void reportRewardFailed(AdType adType, String scene) {
        report(adType, scene, "reward_failed");
    }

    public static void reportError(AdType adType, String scene, int code, String msg) {
        report(adType, scene, "error");
    }

    private static void report(AdType adType, String scene, String event) {
        LogUtils.d(TAG, "[" + event + "] " + adType + "," + scene);
    }
}
