/*
 * Stand-in for the ad network (AdPlatform.TT_AD): its banner and native banner ads, which load when
 * shown and then fill their container.
 */
package com.zeus.ads.plugin.stub;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.IAdLoadListener;

class StubBannerAd extends StubAd<IBannerAdListener> implements IBannerAd {

    private final ViewGroup container;

    StubBannerAd(Activity activity, String posId, ViewGroup container, String kind, int color) {
        super(activity, posId, kind, color);
        this.container = container;
    }

    @Override
    public void show(String scene) {
        load(new IAdLoadListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
                showIn(container);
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
