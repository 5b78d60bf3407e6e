package com.zeus.ads.api.plugin;

/**
 * The result of one platform ad's load.
 */
public interface IAdLoadListener {

    /**
     * BaseAdLoader counts each call as one entry returning, so a load should make exactly one
     * call.
     */
    void onAdLoaded();

    void onAdError(int code, String msg);
}
