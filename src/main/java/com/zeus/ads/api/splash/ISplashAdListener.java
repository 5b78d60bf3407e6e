/*
 * Callbacks of a platform splash ad. Unlike most platform listeners it has onAdLoaded, because
 * ISplashAd has no load method and loads during show.
 */
package com.zeus.ads.api.splash;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * Events of a platform splash ad.
 */
public interface ISplashAdListener {

    void onAdLoaded();

    void onAdShow(AdPlatform adPlatform, String sourcePosId);

    void onAdClick(AdPlatform adPlatform, String sourcePosId);

    void onAdClose(AdPlatform adPlatform, String sourcePosId);

    void onAdError(int code, String msg);
}
