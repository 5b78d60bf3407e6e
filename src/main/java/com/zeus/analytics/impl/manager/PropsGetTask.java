package com.zeus.analytics.impl.manager;

import com.zeus.analytics.api.entity.PropsInfo;

import java.util.List;

/**
 * Hands on props got in a level.
 */
class PropsGetTask extends PropsTask {

    PropsGetTask(AnalyticsManager manager, String mapId, String levelId, List<PropsInfo> propsList) {
        // The action "get" is the only thing that sets this apart from PropsConsumeTask.
        super(manager, "get", mapId, levelId, propsList);
    }
}
