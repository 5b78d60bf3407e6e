package com.zeus.analytics.impl.manager;

import java.util.Map;

/**
 * Hands on a custom event with its parameters.
 */
class CustomMapTask extends NamedEventTask {

    CustomMapTask(AnalyticsManager manager, String eventName, Map<String, String> map) {
        // Counted once, with the given map.
        super(manager, eventName, map, 1);
    }
}
