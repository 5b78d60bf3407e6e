package com.zeus.analytics.impl.manager.trace;

/**
 * Gives the id that ties together the events of one launch.
 */
public interface TraceIdProvider {

    /**
     * Every call within one launch should give the same id.
     */
    String getTraceId();
}
