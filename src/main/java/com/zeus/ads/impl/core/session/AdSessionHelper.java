package com.zeus.ads.impl.core.session;

import com.zeus.log.api.LogUtils;

/**
 * Keeps the time of the latest ad show, click or close.
 */
public class AdSessionHelper {

    private static final String TAG = "com.zeus.ads.impl.core.session.AdSessionHelper";

    /**
     * Wall-clock millis of the latest interaction; 0 until the first one.
     */
    private static long lastInteractionTime;

    public static void onAdInteraction() {
        lastInteractionTime = System.currentTimeMillis();
        LogUtils.d(TAG, "[ad interaction] " + lastInteractionTime);
    }
}
