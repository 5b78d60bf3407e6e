/*
 * Forwards an ad event's name and field map to the analytics manager as one object event.
 */
package com.zeus.ads.impl.event.report;

import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.analytics.impl.manager.AnalyticsManager;

/**
 * Hands each ad event to the analytics.
 */
public class AdsEventReporter {

    public static void report(AdsEventInfo info) {
        AnalyticsManager.getInstance().trackObjectEvent(info.getEventName(), info.getFields());
    }
}
