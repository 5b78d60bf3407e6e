/*
 * Stand-in for the ad network (AdPlatform.TT_AD): its banner and native banner ads, which load when
 * shown and then fill their container.
 */
package com.zeus.ads.plugin.stub;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;

class StubBannerAd extends StubContainerAd<IBannerAdListener> implements IBannerAd {

    StubBannerAd(Activity activity, String posId, ViewGroup container, String kind, int color) {
        super(activity, posId, container, kind, color);
    }

    @Override
    void loaded(IBannerAdListener listener) {
        listener.onAdLoaded();
    }

    @Override
    void failed(IBannerAdListener listener, int code, String msg) {
        listener.onAdError(code, msg);
    }

    @Override
    void shown(IBannerAdListener listener) {
        listener.onAdShow(PLATFORM, posId);
    }

    @Override
    void closed(IBannerAdListener listener) {
        listener.onAdClose(PLATFORM, posId);
    }

    @Override
    void clicked(IBannerAdListener listener) {
        listener.onAdClick(PLATFORM, posId);
    }
}
