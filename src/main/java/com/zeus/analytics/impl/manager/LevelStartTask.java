package com.zeus.analytics.impl.manager;

/**
 * Hands on a level's start.
 */
class LevelStartTask extends LevelTask {

    LevelStartTask(AnalyticsManager manager, String mapId, String levelId) {
        // Among the level tasks, only the start passes a map id, and it has no result.
        super(manager, "start", mapId, levelId, null);
    }
}
