/*
 * Stand-in for the ad network (AdPlatform.TT_AD): its rewarded video ad; the video starts when
 * shown, and Close finishes it and rewards the player before the ad closes.
 */
package com.zeus.ads.plugin.stub;

import android.app.Activity;

import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.rewardvideo.IRewardVideoAdListener;

class StubRewardVideoAd extends StubAd<IRewardVideoAdListener> implements IRewardVideoAd {

    StubRewardVideoAd(Activity activity, String posId) {
        super(activity, posId, "Rewarded video ad", 0xFFBF360C);
    }

    @Override
    public void show(String scene) {
        showFullScreen();
    }

    @Override
    void shown(IRewardVideoAdListener listener) {
        listener.onAdShow(PLATFORM, posId);
        listener.onVideoPlayStart(PLATFORM, posId);
    }

    @Override
    void closed(IRewardVideoAdListener listener) {
        listener.onVideoPlayFinish(PLATFORM, posId);
        listener.onAdReward(PLATFORM, posId);
        listener.onAdClose(PLATFORM, posId);
    }

    @Override
    void clicked(IRewardVideoAdListener listener) {
        listener.onAdClick(PLATFORM, posId);
    }
}
