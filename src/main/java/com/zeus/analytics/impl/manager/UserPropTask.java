package com.zeus.analytics.impl.manager;

/**
 * Hands on a user property.
 */
class UserPropTask extends AttributeTask {

    UserPropTask(AnalyticsManager manager, String userProp) {
        // The attribute key is "user_prop". The value is the property as given.
        super(manager, "user_prop", userProp);
    }
}
