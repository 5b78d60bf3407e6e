/*
 * Callbacks of a platform rewarded video: display, reward-outcome and playback events, each naming
 * the platform and its position id, plus onAdError with a code and message. Load results go
 * through IAdLoadListener instead.
 */
package com.zeus.ads.api.rewardvideo;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * Events of a platform rewarded video ad.
 */
public interface IRewardVideoAdListener {

    void onAdShow(AdPlatform adPlatform, String adPosId);

    void onAdClick(AdPlatform adPlatform, String adPosId);

    void onAdClose(AdPlatform adPlatform, String adPosId);

    void onAdReward(AdPlatform adPlatform, String adPosId);

    void onAdRewardFailed(AdPlatform adPlatform, String adPosId);

    void onAdError(int code, String msg);

    void onVideoPlayStart(AdPlatform adPlatform, String adPosId);

    void onVideoPlayFinish(AdPlatform adPlatform, String adPosId);
}
