package com.zeus.analytics.impl.manager;

import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.ifc.entity.AdEvent;

/**
 * Hands on an ad event; a shown rewarded video also counts in the profile and today's stats.
 */
class AdEventTask extends AnalyticsTask {

    private final AdEvent event;

    AdEventTask(AnalyticsManager manager, AdEvent event) {
        super(manager);
        this.event = event;
    }

    @Override
    public void run() {
        // Only a "VIDEO" "show" counts; clicks, rewards and other types do not.
        if ("VIDEO".equals(event.getAdType()) && "show".equals(event.getAdEvent())) {
            // Recorded before any service is handed the event.
            manager.recordRewardAd();
        }
        super.run();
    }

    @Override
    void send(IAnalyticsService service) {
        service.onAdEvent(event);
    }
}
