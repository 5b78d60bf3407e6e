/*
 * Queues an error report: the task keeps the ErrorEvent it was built with and, on send, passes it
 * unchanged to the given service's onErrorEvent.
 */
package com.zeus.analytics.impl.manager;

import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;

/**
 * Hands on an error event.
 */
class ErrorEventTask extends AnalyticsTask {

    private final ErrorEvent event;

    ErrorEventTask(AnalyticsManager manager, ErrorEvent event) {
        super(manager);
        this.event = event;
    }

    @Override
    void send(IAnalyticsService service) {
        service.onErrorEvent(event);
    }
}
