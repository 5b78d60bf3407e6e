/*
 * Interstitial callbacks for the game; they carry an AdsInfo, add onAdLoaded and have no reward
 * events.
 */
package com.zeus.ads.api.interstitial;

import com.zeus.ads.api.entity.AdsInfo;

/**
 * Events of the SDK's interstitial ad.
 */
public interface IZeusInterstitialAdListener {

    void onAdLoaded();

    void onAdShow(AdsInfo adsInfo);

    void onAdClick(AdsInfo adsInfo);

    void onAdClose(AdsInfo adsInfo);

    void onAdError(int code, String msg);
}
