/*
 * Stand-in for the ad network (AdPlatform.TT_AD): its native ad, a view filling the container it is
 * shown in.
 */
package com.zeus.ads.plugin.stub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;

class StubNativeAd extends StubAd<INativeAdListener> implements INativeAd {

    StubNativeAd(Activity activity, String posId) {
        super(activity, posId, "Native ad", 0xFF2E7D32);
    }

    @Override
    public void show(Activity activity, ViewGroup container, String scene) {
        showIn(container);
        // NativeAdImpl hides its container and leaves showing it again to the platform ad.
        container.setVisibility(View.VISIBLE);
    }

    @Override
    void shown(INativeAdListener listener) {
        listener.onAdShow(PLATFORM, posId);
    }

    @Override
    void closed(INativeAdListener listener) {
        listener.onAdClose(PLATFORM, posId);
    }

    @Override
    void clicked(INativeAdListener listener) {
        listener.onAdClick(PLATFORM, posId);
    }
}
