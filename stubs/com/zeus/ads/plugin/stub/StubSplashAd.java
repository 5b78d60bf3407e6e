/*
 * Stand-in for the ad network (AdPlatform.TT_AD): its splash ad, which loads when shown and then
 * fills its parent, with a Skip button.
 */
package com.zeus.ads.plugin.stub;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.plugin.IAdLoadListener;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;

class StubSplashAd extends StubAd<ISplashAdListener> implements ISplashAd {

    private final ViewGroup parent;

    StubSplashAd(Activity activity, String posId, ViewGroup parent) {
        super(activity, posId, "Splash ad", 0xFF6A1B9A);
        this.parent = parent;
        closeWord = "Skip";
    }

    @Override
    public void show(String scene) {
        load(new IAdLoadListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
                showIn(parent);
            }

            @Override
            public void onAdError(int code, String msg) {
                if (listener != null) {
                    listener.onAdError(code, msg);
                }
            }
        });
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
