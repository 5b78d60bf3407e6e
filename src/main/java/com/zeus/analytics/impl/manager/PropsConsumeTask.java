package com.zeus.analytics.impl.manager;

import com.zeus.analytics.api.entity.PropsInfo;

import java.util.List;

/**
 * Hands on props used in a level.
 */
class PropsConsumeTask extends PropsTask {

    PropsConsumeTask(AnalyticsManager manager, String mapId, String levelId, List<PropsInfo> propsList) {
        // The action "consume" is the only thing that sets this apart from PropsGetTask.
        super(manager, "consume", mapId, levelId, propsList);
    }
}
