/*
 * Reports a level result as a LevelTask with status "event" and no map id. Its result map is built
 * from pass, finish time and score.
 */
package com.zeus.analytics.impl.manager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands on a level's result: pass, finish time and score.
 */
class LevelEventTask extends LevelTask {

    LevelEventTask(AnalyticsManager manager, String levelId, String pass, String finishTime, String score) {
        super(manager, "event", null, levelId, result(pass, finishTime, score));
    }

    /**
     * LinkedHashMap keeps insertion order, so readers see pass, finish_time, score in that order.
     * Values go in as given, nulls included.
     */
    private static Map<String, String> result(String pass, String finishTime, String score) {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("pass", pass);
        result.put("finish_time", finishTime);
        result.put("score", score);
        return result;
    }
}
