package com.zeus.ads.api.splash;

/**
 * A platform's splash ad in its parent view; it loads when shown.
 */
public interface ISplashAd {

    void setAdListener(ISplashAdListener listener);

    /**
     * There is no load or isReady; show loads, and the result comes to onAdLoaded or onAdError.
     */
    void show(String scene);

    void destroy();
}
