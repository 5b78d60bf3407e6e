package com.zeus.analytics.impl.manager;

import com.zeus.analytics.impl.ifc.IAnalyticsService;

/**
 * Base of the tasks that hand on a user or session attribute.
 */
abstract class AttributeTask extends AnalyticsTask {

    private final String name;
    private final String value;

    AttributeTask(AnalyticsManager manager, String name, String value) {
        super(manager);
        this.name = name;
        this.value = value;
    }

    /**
     * Every service gets the same pair; subclasses only choose the name, as ChannelTask does.
     */
    @Override
    void send(IAnalyticsService service) {
        service.onUserAttribute(name, value);
    }
}
