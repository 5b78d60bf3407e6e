package com.zeus.ads.api.interstitial;

import com.zeus.ads.api.plugin.IAdLoadListener;

/**
 * A platform's interstitial (or native interstitial) ad.
 */
public interface IInterstitialAd {

    /**
     * The load result comes to this listener, while show events go to the ad listener.
     */
    void load(IAdLoadListener listener);

    void setAdListener(IInterstitialAdListener listener);

    boolean isReady();

    /**
     * @param reward whether closing the ad rewards the player, as when it stands in for a video
     */
    void show(String scene, boolean reward);

    void destroy();
}
