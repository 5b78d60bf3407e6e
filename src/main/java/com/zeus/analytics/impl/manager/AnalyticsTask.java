package com.zeus.analytics.impl.manager;

import com.zeus.analytics.impl.ifc.IAnalyticsService;

/**
 * Base of the tasks AnalyticsManager posts: run hands the task's event to every service of the
 * manager.
 */
abstract class AnalyticsTask implements Runnable {

    final AnalyticsManager manager;

    AnalyticsTask(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Services get the event in list order; one that throws stops the rest.
        for (IAnalyticsService service : manager.analyticsServices) {
            send(service);
        }
    }

    abstract void send(IAnalyticsService service);
}
