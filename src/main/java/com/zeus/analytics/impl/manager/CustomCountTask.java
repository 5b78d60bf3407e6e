package com.zeus.analytics.impl.manager;

import java.util.Map;

/**
 * Hands on a custom event with its parameters, counted cnt times.
 */
class CustomCountTask extends NamedEventTask {

    CustomCountTask(AnalyticsManager manager, String eventName, Map<String, String> map, int cnt) {
        // cnt goes on as the event's count.
        super(manager, eventName, map, cnt);
    }
}
