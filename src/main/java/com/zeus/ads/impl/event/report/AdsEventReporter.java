package com.zeus.ads.impl.event.report;

import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.log.api.LogUtils;

/**
 * Hands each ad event to the analytics.
 */
public class AdsEventReporter {

    private static final String TAG = "com.zeus.ads.impl.event.report.AdsEventReporter";

    public static void report(AdsEventInfo info) {
        LogUtils.d(TAG, "[report] " + info);
    }
}
