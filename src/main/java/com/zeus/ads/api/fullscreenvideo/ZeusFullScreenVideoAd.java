package com.zeus.ads.api.fullscreenvideo;

import android.app.Activity;

import com.zeus.ads.impl.fullscreen.FullScreenVideoAdImpl;

/**
 * The game's full-screen video ad of one ad position; every call goes to its implementation.
 */
public class ZeusFullScreenVideoAd {

    private final IZeusFullScreenVideoAd impl;

    /**
     * The implementation is made here and kept for the ad's life; destroy does not replace it. Of
     * its calls, this class offers neither loadAndShow nor the ones with a scene.
     */
    public ZeusFullScreenVideoAd(Activity activity, String adsId) {
        impl = new FullScreenVideoAdImpl(activity, adsId);
    }

    public void setAdListener(IZeusFullScreenVideoAdListener listener) {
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
