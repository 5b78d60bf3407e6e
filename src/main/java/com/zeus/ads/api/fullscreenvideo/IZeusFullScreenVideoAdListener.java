/*
 * Full-screen video callbacks for the game: they add onAdLoaded and pass an AdsInfo where the
 * platform listener passes a platform and position id.
 */
package com.zeus.ads.api.fullscreenvideo;

import com.zeus.ads.api.entity.AdsInfo;

/**
 * Events of the SDK's full-screen video ad.
 */
public interface IZeusFullScreenVideoAdListener {

    void onAdLoaded();

    void onAdShow(AdsInfo adsInfo);

    void onAdClick(AdsInfo adsInfo);

    void onAdClose(AdsInfo adsInfo);

    void onAdError(int code, String msg);

    void onVideoPlayStart(AdsInfo adsInfo);

    void onVideoPlayFinish(AdsInfo adsInfo);
}
