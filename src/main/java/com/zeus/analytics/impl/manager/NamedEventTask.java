package com.zeus.analytics.impl.manager;

import com.zeus.analytics.impl.ifc.IAnalyticsService;

import java.util.Map;

/**
 * Base of the tasks that hand on a named event with its parameters.
 */
abstract class NamedEventTask extends AnalyticsTask {

    private final String eventName;
    private final Map<String, ?> params;
    private final int count;

    /**
     * params and count pass through unchanged. ObjectEventTask always uses a count of 1.
     */
    NamedEventTask(AnalyticsManager manager, String eventName, Map<String, ?> params, int count) {
        super(manager);
        this.eventName = eventName;
        this.params = params;
        this.count = count;
    }

    @Override
    void send(IAnalyticsService service) {
        // The service gets the name, the parameters and the count in one call.
        service.onEvent(eventName, params, count);
    }
}
