/*
 * load reports to its own listener, while display and reward events go to the one set by
 * setAdListener.
 */
package com.zeus.ads.api.rewardvideo;

import com.zeus.ads.api.plugin.IAdLoadListener;

/**
 * A platform's rewarded video ad.
 */
public interface IRewardVideoAd {

    void load(IAdLoadListener listener);

    void setAdListener(IRewardVideoAdListener listener);

    boolean isReady();

    void show(String scene);

    void destroy();
}
