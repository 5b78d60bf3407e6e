package com.zeus.ads.api.interstitial;

/**
 * The SDK's interstitial ad of one ad position.
 */
public interface IZeusInterstitialAd {

    void setAdListener(IZeusInterstitialAdListener listener);

    boolean isReady();

    void load();

    /**
     * Loads and then shows in one call.
     */
    void loadAndShow();

    void loadAndShow(String scene);

    void show();

    void show(String scene);

    void destroy();
}
