package com.zeus.analytics.impl.manager;

/**
 * Hands on the server id.
 */
class ServerTask extends AttributeTask {

    ServerTask(AnalyticsManager manager, String serverId) {
        // The attribute key is "server". The value is the server id as given.
        super(manager, "server", serverId);
    }
}
