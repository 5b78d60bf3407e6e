/*
 * Splash callbacks for the game, like the platform ones but with an AdsInfo for show, click and
 * close.
 */
package com.zeus.ads.api.splash;

import com.zeus.ads.api.entity.AdsInfo;

/**
 * Events of the game's splash ad.
 */
public interface IZeusSplashAdListener {

    void onAdClick(AdsInfo adsInfo);

    void onAdClose(AdsInfo adsInfo);

    void onAdError(int code, String msg);

    void onAdLoaded();

    void onAdShow(AdsInfo adsInfo);
}
