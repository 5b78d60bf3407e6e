/*
 * Stand-in for the ad network (AdPlatform.TT_AD): the shared part of its banner and splash ads,
 * which load when shown and then fill their container.
 */
package com.zeus.ads.plugin.stub;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.plugin.IAdLoadListener;

abstract class StubContainerAd<L> extends StubAd<L> {

    private final ViewGroup container;

    StubContainerAd(Activity activity, String posId, ViewGroup container, String kind, int color) {
        super(activity, posId, kind, color);
        this.container = container;
    }

    abstract void loaded(L listener);

    abstract void failed(L listener, int code, String msg);

    public void show(String scene) {
        load(new IAdLoadListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    loaded(listener);
                }
                showIn(container);
            }

            @Override
            public void onAdError(int code, String msg) {
                if (listener != null) {
                    failed(listener, code, msg);
                }
            }
        });
    }
}
