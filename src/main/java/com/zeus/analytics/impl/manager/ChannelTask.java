/*
 * Posts the channel to every analytics service as the user attribute named channel.
 */
package com.zeus.analytics.impl.manager;

/**
 * Hands on the channel.
 */
class ChannelTask extends AttributeTask {

    ChannelTask(AnalyticsManager manager, String channel) {
        super(manager, "channel", channel);
    }
}
