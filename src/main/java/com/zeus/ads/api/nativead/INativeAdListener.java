/*
 * Callbacks of a platform native ad; there is no load event because INativeAd.load reports through
 * an IAdLoadListener.
 */
package com.zeus.ads.api.nativead;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * Events of a platform native ad.
 */
public interface INativeAdListener {

    void onAdShow(AdPlatform adPlatform, String sourcePosId);

    void onAdClick(AdPlatform adPlatform, String sourcePosId);

    void onAdClose(AdPlatform adPlatform, String sourcePosId);

    void onAdError(int code, String msg);
}
