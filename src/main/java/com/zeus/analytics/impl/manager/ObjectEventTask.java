package com.zeus.analytics.impl.manager;

import java.util.Map;

/**
 * Hands on an event whose parameters are objects.
 */
class ObjectEventTask extends NamedEventTask {

    ObjectEventTask(AnalyticsManager manager, String eventName, Map<String, Object> objects) {
        // Object parameters always go out with a count of 1.
        super(manager, eventName, objects, 1);
    }
}
