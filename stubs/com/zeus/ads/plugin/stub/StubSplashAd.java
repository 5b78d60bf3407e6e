/*
 * Stand-in for the ad network (AdPlatform.TT_AD): its splash ad, which loads when shown and then
 * fills its parent, with a Skip button.
 */
package com.zeus.ads.plugin.stub;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;

class StubSplashAd extends StubContainerAd<ISplashAdListener> implements ISplashAd {

    StubSplashAd(Activity activity, String posId, ViewGroup parent) {
        super(activity, posId, parent, "Splash ad", 0xFFAD1457);
        closeWord = "Skip";
    }

    @Override
    void loaded(ISplashAdListener listener) {
        listener.onAdLoaded();
    }

    @Override
    void failed(ISplashAdListener listener, int code, String msg) {
        listener.onAdError(code, msg);
    }

    @Override
    void shown(ISplashAdListener listener) {
        listener.onAdShow(PLATFORM, posId);
    }

    @Override
    void closed(ISplashAdListener listener) {
        listener.onAdClose(PLATFORM, posId);
    }

    @Override
    void clicked(ISplashAdListener listener) {
        listener.onAdClick(PLATFORM, posId);
    }
}
