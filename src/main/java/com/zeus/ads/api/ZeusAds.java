/*
 * Keeps one lazily created instance, built under a class lock with a second null check so that
 * concurrent first calls share it. init is synchronized and returns at once after its first call.
 * That first call starts the core SDK, stores the activity as the app context and starts the ad
 * thread, then loads the block state, the splash config and the video helper, in that order.
 */
package com.zeus.ads.api;

import android.app.Activity;

import com.zeus.ads.api.video.VideoPlayerHelper;
import com.zeus.ads.impl.core.AppContextHolder;
import com.zeus.ads.impl.strategy.AdDisplayPolicy;
import com.zeus.ads.impl.strategy.SplashAdConfigLoader;
import com.zeus.ads.impl.thread.AdThreadManager;
import com.zeus.core.impl.ZeusSDK;

/**
 * The ads' entry point: init once starts the SDK, the ad thread and the ad rules.
 */
public class ZeusAds {

    private static ZeusAds instance = null;

    private boolean initialized;

    private ZeusAds() {

    }

    public static ZeusAds getInstance() {
        if (instance == null) {
            synchronized (ZeusAds.class) {
                if (instance == null) {
                    instance = new ZeusAds();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Activity activity) {
        if (initialized) {
            return;
        }
        initialized = true;
        ZeusSDK.getInstance().init(activity);
        AppContextHolder.getInstance().setContext(activity);
        AdThreadManager.getInstance().start();
        AdDisplayPolicy.initBlockState();
        SplashAdConfigLoader.initSplashConfig();
        VideoPlayerHelper.init(activity);
    }
}
