/*
 * Turns each step of an ad into an AdEvent carrying the type's enum name, a fixed event string,
 * the scene and an optional message, and passes it to the analytics manager's trackAd. Only errors
 * carry a message; every other step sends null.
 */
package com.zeus.ads.impl.stats;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.manager.AnalyticsManager;

/**
 * Counts each step of an ad (load, fill, show, click, reward, error) in the analytics.
 */
public class AdStatsReporter {

    public static void reportLoad(AdType adType, String scene) {
        report(adType, scene, "load", null);
    }

    public static void reportLoadSuccess(AdType adType, String scene) {
        report(adType, scene, "load_success", null);
    }

    public static void reportShowCall(AdType adType, String scene) {
        report(adType, scene, "show_call", null);
    }

    /**
     * With a VIDEO type this sends "show", which AdEventTask also passes to recordRewardAd to
     * count a shown rewarded video.
     */
    public static void reportShow(AdType adType, String scene) {
        report(adType, scene, "show", null);
    }

    public static void reportClick(AdType adType, String scene) {
        report(adType, scene, "click", null);
    }

    public static void reportVideoFinish(AdType adType, String scene) {
        report(adType, scene, "video_finish", null);
    }

    public static void reportReward(AdType adType, String scene) {
        report(adType, scene, "reward", null);
    }

    public static void reportRewardFailed(AdType adType, String scene) {
        report(adType, scene, "reward_failed", null);
    }

    /**
     * The code and message are packed into one string, e.g. code 3 and "no fill" give "[3]no
     * fill".
     */
    public static void reportError(AdType adType, String scene, int code, String msg) {
        report(adType, scene, "error", "[" + code + "]" + msg);
    }

    /**
     * adType must not be null, since its name is read; scene goes through unchanged and may be
     * null.
     */
    private static void report(AdType adType, String scene, String event, String msg) {
        AdEvent adEvent = new AdEvent();
        adEvent.setAdType(adType.name());
        adEvent.setAdEvent(event);
        adEvent.setScene(scene);
        adEvent.setMsg(msg);
        AnalyticsManager.getInstance().trackAd(adEvent);
    }
}
