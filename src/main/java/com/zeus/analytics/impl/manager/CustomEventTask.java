package com.zeus.analytics.impl.manager;

/**
 * Hands on a custom event without parameters.
 */
class CustomEventTask extends NamedEventTask {

    CustomEventTask(AnalyticsManager manager, String eventName) {
        // Null parameters and a count of one.
        super(manager, eventName, null, 1);
    }
}
