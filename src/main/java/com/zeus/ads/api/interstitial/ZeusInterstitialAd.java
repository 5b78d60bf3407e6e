/*
 * Builds one ZeusInterstitialAdImpl per instance and passes each call straight to it, so the load,
 * readiness and display rules all live there. The interface's loadAndShow and its show that takes
 * a scene are not exposed here.
 */
package com.zeus.ads.api.interstitial;

import android.app.Activity;

import com.zeus.ads.impl.interstitial.ZeusInterstitialAdImpl;

/**
 * The game's interstitial ad of one ad position; every call goes to its implementation.
 */
public class ZeusInterstitialAd {

    private final IZeusInterstitialAd impl;

    public ZeusInterstitialAd(Activity activity, String adsId) {
        impl = new ZeusInterstitialAdImpl(activity, adsId);
    }

    public void setAdListener(IZeusInterstitialAdListener listener) {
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
