/*
 * Callbacks from a platform banner; show, click and close name the platform and its own position
 * id, while load and error carry neither.
 */
package com.zeus.ads.api.banner;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * Events of a platform banner ad.
 */
public interface IBannerAdListener {

    void onAdLoaded();

    void onAdShow(AdPlatform adPlatform, String sourcePosId);

    void onAdClick(AdPlatform adPlatform, String sourcePosId);

    void onAdClose(AdPlatform adPlatform, String sourcePosId);

    void onAdError(int code, String msg);
}
