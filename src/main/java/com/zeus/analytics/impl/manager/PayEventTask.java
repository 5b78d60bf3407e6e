package com.zeus.analytics.impl.manager;

import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.ifc.entity.PayEvent;

/**
 * Hands on a payment and records it in the profile and today's stats.
 */
class PayEventTask extends AnalyticsTask {

    private final PayEvent event;

    PayEventTask(AnalyticsManager manager, PayEvent event) {
        super(manager);
        this.event = event;
    }

    @Override
    public void run() {
        // The amount goes into the profile and today's stats before the base run goes on.
        manager.recordPayment(event.getAmount());
        super.run();
    }

    @Override
    void send(IAnalyticsService service) {
        service.onPayEvent(event);
    }
}
