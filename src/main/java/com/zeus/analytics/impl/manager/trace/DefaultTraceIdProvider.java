package com.zeus.analytics.impl.manager.trace;

import java.util.UUID;

/**
 * A random trace id, made once per launch.
 */
public class DefaultTraceIdProvider implements TraceIdProvider {

    /**
     * Made once per provider instance and returned unchanged on every call.
     */
    private final String traceId = UUID.randomUUID().toString();

    @Override
    public String getTraceId() {
        return traceId;
    }
}
