/*
 * Carries one launch report, hot or cold plus a remaining count. Both are fixed at construction
 * and passed to the service's onLaunch on send.
 */
package com.zeus.analytics.impl.manager;

import com.zeus.analytics.impl.ifc.IAnalyticsService;

/**
 * Hands on a cold or hot launch.
 */
class LaunchEventTask extends AnalyticsTask {

    private final boolean hot;
    private final int remainCount;

    LaunchEventTask(AnalyticsManager manager, boolean hot, int remainCount) {
        super(manager);
        this.hot = hot;
        this.remainCount = remainCount;
    }

    @Override
    void send(IAnalyticsService service) {
        service.onLaunch(hot, remainCount);
    }
}
