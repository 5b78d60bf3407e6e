/*
 * Shared base for level progress reports. Each subclass fixes a status string in its constructor,
 * and send forwards status, map id, level id and result map to the service's onLevel in one call.
 */
package com.zeus.analytics.impl.manager;

import com.zeus.analytics.impl.ifc.IAnalyticsService;

import java.util.Map;

/**
 * Base of the tasks that hand on a level's progress.
 */
abstract class LevelTask extends AnalyticsTask {

    private final String status;
    private final String mapId;
    private final String levelId;
    /**
     * Null when the subclass has no result to report, as for start, finish, failed and give up.
     */
    private final Map<String, String> result;

    LevelTask(AnalyticsManager manager, String status, String mapId, String levelId, Map<String, String> result) {
        super(manager);
        this.status = status;
        this.mapId = mapId;
        this.levelId = levelId;
        this.result = result;
    }

    @Override
    void send(IAnalyticsService service) {
        service.onLevel(status, mapId, levelId, result);
    }
}
