/*
 * Immutable record of one ad unit read from the ads config: a platform, an ad type and that
 * platform's position id, joined with slashes by toString.
 */
package com.zeus.ads.impl.core.strategy.config;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;

/**
 * One unit of an ad position: its platform, its type and the platform's position id.
 */
public class AdConfigItem {

    private final AdPlatform adPlatform;
    private final AdType adType;
    private final String sourcePosId;

    /**
     * Package-private, so only code in this package, such as the config loader, builds units.
     */
    AdConfigItem(AdPlatform adPlatform, AdType adType, String sourcePosId) {
        this.adPlatform = adPlatform;
        this.adType = adType;
        this.sourcePosId = sourcePosId;
    }

    public AdPlatform getAdPlatform() {
        return adPlatform;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getSourcePosId() {
        return sourcePosId;
    }

    @Override
    public String toString() {
        return adPlatform + "/" + adType + "/" + sourcePosId;
    }
}
