package com.zeus.ads.impl.banner;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * One platform banner ad of a position, with its platform and platform position id.
 */
class AdPluginEntry {

    private AdPlatform adPlatform;
    private String sourcePosId;
    private IBannerAd bannerAd;

    AdPlatform getAdPlatform() {
        return adPlatform;
    }

    void setAdPlatform(AdPlatform adPlatform) {
        this.adPlatform = adPlatform;
    }

    void setSourcePosId(String sourcePosId) {
        this.sourcePosId = sourcePosId;
    }

    IBannerAd getBannerAd() {
        return bannerAd;
    }

    void setBannerAd(IBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }
}
