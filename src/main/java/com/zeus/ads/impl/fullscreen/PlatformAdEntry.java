/*
 * Mutable holder the full-screen video code fills with one platform ad and its ids; AdBatchLoader
 * reads the two ad fields to pick what to load, and toString gives platform/posId for naming the
 * entry.
 */
package com.zeus.ads.impl.fullscreen;

import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * One platform ad of a full-screen video position (a full-screen video or an interstitial), with
 * its platform and platform position id.
 */
class PlatformAdEntry {

    private AdPlatform adPlatform;
    private String posId;
    /**
     * May be set instead of or alongside interstitialAd; when both are set, AdBatchLoader loads
     * this one and ignores the interstitial.
     */
    private IFullScreenVideoAd fullScreenVideoAd;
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

    IFullScreenVideoAd getFullScreenVideoAd() {
        return fullScreenVideoAd;
    }

    void setFullScreenVideoAd(IFullScreenVideoAd fullScreenVideoAd) {
        this.fullScreenVideoAd = fullScreenVideoAd;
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
