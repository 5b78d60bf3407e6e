package com.zeus.analytics.impl.manager;

/**
 * Hands on a failed level.
 */
class LevelFailedTask extends LevelTask {

    LevelFailedTask(AnalyticsManager manager, String levelId) {
        // No map id and no result, so only the status and level id are handed on.
        super(manager, "failed", null, levelId, null);
    }
}
