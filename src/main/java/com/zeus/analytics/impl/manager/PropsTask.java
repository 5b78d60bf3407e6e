/*
 * Common base for prop reports. Subclasses pass an action such as "consume" or "get", and send
 * forwards action, map id, level id and props list to the service's onProps.
 */
package com.zeus.analytics.impl.manager;

import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.impl.ifc.IAnalyticsService;

import java.util.List;

/**
 * Base of the tasks that hand on props used or got in a level.
 */
abstract class PropsTask extends AnalyticsTask {

    private final String action;
    private final String mapId;
    private final String levelId;
    /**
     * The caller's list reference is stored as is, so changes the caller makes before the task
     * sends are what onProps receives.
     */
    private final List<PropsInfo> props;

    PropsTask(AnalyticsManager manager, String action, String mapId, String levelId, List<PropsInfo> props) {
        super(manager);
        this.action = action;
        this.mapId = mapId;
        this.levelId = levelId;
        this.props = props;
    }

    @Override
    void send(IAnalyticsService service) {
        service.onProps(action, mapId, levelId, props);
    }
}
