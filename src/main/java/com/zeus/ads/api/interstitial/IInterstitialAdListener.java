/*
 * Callbacks of a platform interstitial. Besides show, click and close it has a reward event and a
 * reward-failed event, all naming the platform and its own position id, plus onAdError.
 */
package com.zeus.ads.api.interstitial;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * Events of a platform interstitial ad.
 */
public interface IInterstitialAdListener {

    void onAdShow(AdPlatform adPlatform, String sourcePosId);

    void onAdClick(AdPlatform adPlatform, String sourcePosId);

    void onAdClose(AdPlatform adPlatform, String sourcePosId);

    void onAdReward(AdPlatform adPlatform, String sourcePosId);

    void onAdRewardFailed(AdPlatform adPlatform, String sourcePosId);

    void onAdError(int code, String msg);
}
