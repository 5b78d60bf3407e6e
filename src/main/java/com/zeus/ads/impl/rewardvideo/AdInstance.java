package com.zeus.ads.impl.rewardvideo;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;

/**
 * One platform ad of a rewarded video position (a rewarded video or an interstitial standing in
 * for one), with its platform and platform position id. The ad may be null when the plugin made
 * none.
 */
class AdInstance {

    private AdPlatform adPlatform;
    private String adPosId;
    /**
     * At most one of the two is expected; CacheLoader tries the rewarded video first, then the
     * interstitial, and fails the instance when both are null.
     */
    private IRewardVideoAd rewardVideoAd;
    private IInterstitialAd interstitialAd;

    AdPlatform getAdPlatform() {
        return adPlatform;
    }

    void setAdPlatform(AdPlatform adPlatform) {
        this.adPlatform = adPlatform;
    }

    String getAdPosId() {
        return adPosId;
    }

    void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    IRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    void setRewardVideoAd(IRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    IInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    void setInterstitialAd(IInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public String toString() {
        // Platform and pos id; also names the instance in CacheLoader's error message.
        return adPlatform + "/" + adPosId;
    }
}
