/*
 * Native ad callbacks for the game; they add onAdLoaded and carry an AdsInfo for show, click and
 * close.
 */
package com.zeus.ads.api.nativead;

import com.zeus.ads.api.entity.AdsInfo;

/**
 * Events of the SDK's native ad.
 */
public interface IZeusNativeAdListener {

    void onAdLoaded();

    void onAdShow(AdsInfo adsInfo);

    void onAdClick(AdsInfo adsInfo);

    void onAdClose(AdsInfo adsInfo);

    void onAdError(int code, String msg);
}
