package com.zeus.ads.impl.banner;

import android.view.ViewGroup;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * One platform banner ad of a position, with its platform, platform position id and the container
 * it shows in.
 */
class AdPluginEntry {

    /**
     * All fields start null and are filled through the package-private setters by the code that
     * builds the entry.
     */
    private AdPlatform adPlatform;
    private String sourcePosId;
    private IBannerAd bannerAd;
    private ViewGroup container;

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

    ViewGroup getContainer() {
        return container;
    }

    /**
     * The view group this banner shows in, kept here as given.
     */
    void setContainer(ViewGroup container) {
        this.container = container;
    }
}
