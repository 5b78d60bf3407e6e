/*
 * Stand-in for the ad network (AdPlatform.TT_AD): its interstitial and native interstitial ads, full
 * screen until Close; shown with reward, closing rewards first.
 */
package com.zeus.ads.plugin.stub;

import android.app.Activity;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;

class StubInterstitialAd extends StubAd<IInterstitialAdListener> implements IInterstitialAd {

    private boolean reward;

    StubInterstitialAd(Activity activity, String posId, String kind, int color) {
        super(activity, posId, kind, color);
    }

    @Override
    public void show(String scene, boolean reward) {
        this.reward = reward;
        showFullScreen();
    }

    @Override
    void shown(IInterstitialAdListener listener) {
        listener.onAdShow(PLATFORM, posId);
    }

    @Override
    void closed(IInterstitialAdListener listener) {
        if (reward) {
            listener.onAdReward(PLATFORM, posId);
        }
        listener.onAdClose(PLATFORM, posId);
    }

    @Override
    void clicked(IInterstitialAdListener listener) {
        listener.onAdClick(PLATFORM, posId);
    }
}
