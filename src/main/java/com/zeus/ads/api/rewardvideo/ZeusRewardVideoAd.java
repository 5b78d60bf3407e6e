package com.zeus.ads.api.rewardvideo;

import android.app.Activity;

import com.zeus.ads.impl.rewardvideo.ZeusRewardVideoAdImpl;

/**
 * The game's rewarded video ad of one ad position; every call goes to its implementation.
 */
public class ZeusRewardVideoAd {

    private final IZeusRewardVideoAd impl;

    public ZeusRewardVideoAd(Activity activity, String adsId) {
        // The implementation is made here and kept for the ad's life. Of its calls, this class
        // offers neither loadAndShow nor the ones with a scene.
        impl = new ZeusRewardVideoAdImpl(activity, adsId);
    }

    public void setAdListener(IZeusRewardVideoAdListener listener) {
        impl.setAdListener(listener);
    }

    public boolean isReady() {
        return impl.isReady();
    }

    public void load() {
        impl.load();
    }

    public void show() {
        impl.show();
    }

    public void destroy() {
        impl.destroy();
    }
}
