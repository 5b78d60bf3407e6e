/*
 * Mutable holder of one platform interstitial ad with its platform and position id, loaded by
 * AdLoader; toString yields platform/posId for naming an entry.
 */
package com.zeus.ads.impl.interstitial;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * One platform interstitial ad of a position, with its platform and platform position id.
 */
class ThirdAdEntry {

    private AdPlatform adPlatform;
    private String posId;
    /**
     * Must be set before AdLoader runs, since its load calls this ad directly.
     */
    private IInterstitialAd interstitialAd;

    AdPlatform getAdPlatform() {
        return adPlatform;
    }

    void setAdPlatform(AdPlatform adPlatform) {
        this.adPlatform = adPlatform;
    }

    String getPosId() {
        return posId;
    }

    void setPosId(String posId) {
        this.posId = posId;
    }

    IInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    void setInterstitialAd(IInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public String toString() {
        return adPlatform + "/" + posId;
    }
}
