/*
 * Rewarded video callbacks for the game: the same events as the platform listener plus onAdLoaded,
 * with an AdsInfo in place of a platform and position id.
 */
package com.zeus.ads.api.rewardvideo;

import com.zeus.ads.api.entity.AdsInfo;

/**
 * Events of the SDK's rewarded video ad.
 */
public interface IZeusRewardVideoAdListener {

    void onAdLoaded();

    void onAdShow(AdsInfo adsInfo);

    void onAdClick(AdsInfo adsInfo);

    void onAdClose(AdsInfo adsInfo);

    void onAdError(int code, String msg);

    void onAdReward(AdsInfo adsInfo);

    void onAdRewardFailed(AdsInfo adsInfo);

    void onVideoPlayStart(AdsInfo adsInfo);

    void onVideoPlayFinish(AdsInfo adsInfo);
}
