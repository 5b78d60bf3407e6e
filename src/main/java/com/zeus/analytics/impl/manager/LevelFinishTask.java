package com.zeus.analytics.impl.manager;

/**
 * Hands on a finished level.
 */
class LevelFinishTask extends LevelTask {

    LevelFinishTask(AnalyticsManager manager, String levelId) {
        // No map id and no result, so only the status and level id are handed on.
        super(manager, "finish", null, levelId, null);
    }
}
