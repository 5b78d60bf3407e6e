package com.zeus.analytics.impl.manager;

import java.util.Map;

/**
 * Hands on an event with its parameters, as given.
 */
class CustomParamsTask extends NamedEventTask {

    CustomParamsTask(AnalyticsManager manager, String event, Map<String, String> params) {
        // Always a count of one, unlike CustomCountTask.
        super(manager, event, params, 1);
    }
}
