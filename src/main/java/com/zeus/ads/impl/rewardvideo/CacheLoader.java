/*
 * Batch loader for rewarded video positions: the base class loads every instance, and once all
 * have returned, this passes the success and failed lists and the message to the callback's
 * onAllReturn.
 */
package com.zeus.ads.impl.rewardvideo;

import com.zeus.ads.api.plugin.IAdLoadListener;
import com.zeus.ads.impl.BaseAdLoader;

import java.util.List;

/**
 * Loads a rewarded video position's platform ads together; an instance without an ad fails.
 */
class CacheLoader extends BaseAdLoader<AdInstance> {

    interface LoadCallback {
        void onAllReturn(List<AdInstance> successList, List<AdInstance> failList, String msg);
    }

    private final LoadCallback callback;

    CacheLoader(List<AdInstance> instances, LoadCallback callback) {
        super(instances);
        this.callback = callback;
    }

    @Override
    protected void load(AdInstance instance, IAdLoadListener listener) {
        // A rewarded video is preferred and an interstitial is the fallback; an instance with
        // neither does not load but reports error 1602 straight to the same listener, naming the
        // instance.
        if (instance.getRewardVideoAd() != null) {
            instance.getRewardVideoAd().load(listener);
        } else if (instance.getInterstitialAd() != null) {
            instance.getInterstitialAd().load(listener);
        } else {
            listener.onAdError(1602, "no ad created for " + instance);
        }
    }

    @Override
    protected void onAllReturned(List<AdInstance> successList, List<AdInstance> failedList, String msg) {
        callback.onAllReturn(successList, failedList, msg);
    }
}
