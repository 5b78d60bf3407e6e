/*
 * Banner callbacks for the game, where show, click and close carry an AdsInfo in place of a
 * platform and position id.
 */
package com.zeus.ads.api.banner;

import com.zeus.ads.api.entity.AdsInfo;

/**
 * Events of the SDK's banner ad.
 */
public interface IZeusBannerAdListener {

    void onAdLoaded();

    void onAdShow(AdsInfo adsInfo);

    void onAdClick(AdsInfo adsInfo);

    void onAdClose(AdsInfo adsInfo);

    void onAdError(int code, String msg);
}
