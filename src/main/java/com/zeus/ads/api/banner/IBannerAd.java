package com.zeus.ads.api.banner;

/**
 * A platform's banner ad in its container; it loads when shown.
 */
public interface IBannerAd {

    void setAdListener(IBannerAdListener listener);

    /**
     * There is no separate load; the result of the load that show starts comes to onAdLoaded or
     * onAdError.
     */
    void show(String scene);

    void hide();

    void destroy();
}
