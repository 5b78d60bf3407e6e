package com.zeus.ads.api.nativead;

import android.app.Activity;

import com.zeus.ads.impl.nativead.NativeAdImpl;

/**
 * The game's native ad of one ad position, shown in a box at x, y of the given size; every call
 * goes to its implementation.
 */
public class ZeusNativeAd {

    private final IZeusNativeAd impl;

    /**
     * The position and size are passed to the implementation as given, with no check here. Of the
     * wrappers, only this one offers hide.
     */
    public ZeusNativeAd(Activity activity, String adsId, int x, int y, int width, int height) {
        impl = new NativeAdImpl(activity, adsId, x, y, width, height);
    }

    public void setAdListener(IZeusNativeAdListener listener) {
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

    public void hide() {
        impl.hide();
    }

    public void destroy() {
        impl.destroy();
    }
}
