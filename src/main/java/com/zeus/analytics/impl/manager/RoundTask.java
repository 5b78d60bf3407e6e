package com.zeus.analytics.impl.manager;

/**
 * Hands on a round of a level.
 */
class RoundTask extends LevelTask {

    RoundTask(AnalyticsManager manager, int levelId) {
        // The int level id is sent as its decimal string, so 12 becomes "12". There is no map id.
        super(manager, "round", null, String.valueOf(levelId), null);
    }
}
