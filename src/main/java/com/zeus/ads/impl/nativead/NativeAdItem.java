/*
 * Mutable holder of one platform native ad with its platform and position id, loaded by
 * NativeAdLoader; toString gives platform/posId.
 */
package com.zeus.ads.impl.nativead;

import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * One platform native ad of a position, with its platform and platform position id.
 */
class NativeAdItem {

    private AdPlatform platform;
    private String posId;
    /**
     * NativeAdLoader calls load on this directly, so it has to be set first.
     */
    private INativeAd ad;

    AdPlatform getPlatform() {
        return platform;
    }

    void setPlatform(AdPlatform platform) {
        this.platform = platform;
    }

    String getPosId() {
        return posId;
    }

    void setPosId(String posId) {
        this.posId = posId;
    }

    INativeAd getAd() {
        return ad;
    }

    void setAd(INativeAd ad) {
        this.ad = ad;
    }

    @Override
    public String toString() {
        return platform + "/" + posId;
    }
}
