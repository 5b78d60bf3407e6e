package com.zeus.analytics.impl.manager;

/**
 * Hands on a level given up.
 */
class LevelGiveUpTask extends LevelTask {

    LevelGiveUpTask(AnalyticsManager manager, String levelId) {
        // No map id and no result, so only the status and level id are handed on.
        super(manager, "give_up", null, levelId, null);
    }
}
