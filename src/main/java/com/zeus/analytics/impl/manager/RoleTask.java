package com.zeus.analytics.impl.manager;

/**
 * Hands on the role name.
 */
class RoleTask extends AttributeTask {

    RoleTask(AnalyticsManager manager, String roleName) {
        // The attribute key is "role". The value is the role name as given.
        super(manager, "role", roleName);
    }
}
