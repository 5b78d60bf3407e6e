package com.zeus.analytics.impl.manager;

/**
 * Hands on the session's tag.
 */
class UserTagTask extends AttributeTask {

    UserTagTask(AnalyticsManager manager, String tag) {
        // The attribute key is "tag". The value is the tag as given.
        super(manager, "tag", tag);
    }
}
