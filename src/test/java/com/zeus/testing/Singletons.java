/*
 * Nulls, by reflection, the static singleton fields of the listed SDK classes, skipping any class
 * that isn't on the classpath, then calls the static VideoPlayerHelper.release. Tests call it
 * before initialising the SDK, so the next getInstance builds new objects.
 */
package com.zeus.testing;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static state between tests: this clears the SDK's singletons so that each
 * test starts as a fresh process would.
 */
public final class Singletons {

    /**
     * By default the static field named instance is cleared; "class#field" clears another field
     * instead.
     */
    private static final String[] CLASSES = {
            "com.zeus.core.impl.ZeusSDK",
            "com.zeus.core.impl.cache.ZeusCache",
            "com.zeus.core.impl.storage.ZeusStorageManager",
            "com.zeus.core.impl.module.service.ServiceManager",
            "com.zeus.core.api.ZeusPlatform",
            "com.zeus.ads.impl.thread.AdThreadManager",
            "com.zeus.ads.api.ZeusAds",
            "com.zeus.ads.impl.core.AppContextHolder",
            "com.zeus.ads.impl.strategy.AdPluginManager",
            "com.zeus.ads.impl.core.strategy.config.AdConfigLoader#config",
            "com.zeus.analytics.impl.manager.AnalyticsManager",
    };

    private Singletons() {
    }

    public static void reset() throws Exception {
        for (String name : CLASSES) {
            // "class#field" names a static field other than instance.
            String[] parts = (name + "#instance").split("#");
            Class<?> type;
            try {
                type = Class.forName(parts[0]);
            } catch (ClassNotFoundException e) {
                // A class that isn't present is skipped, not treated as an error.
                continue;
            }
            // A listed class that lacks the field throws NoSuchFieldException and fails the
            // calling test.
            Field field = type.getDeclaredField(parts[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Unlike the classes above, a missing VideoPlayerHelper class is not skipped; release is
        // invoked as a static method.
        Class<?> helper = Class.forName("com.zeus.ads.api.video.VideoPlayerHelper");
        helper.getMethod("release").invoke(null);
    }
}
