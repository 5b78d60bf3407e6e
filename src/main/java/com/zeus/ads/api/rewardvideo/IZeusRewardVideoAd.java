package com.zeus.ads.api.rewardvideo;

/**
 * The SDK's rewarded video ad of one ad position.
 */
public interface IZeusRewardVideoAd {

    void setAdListener(IZeusRewardVideoAdListener listener);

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
