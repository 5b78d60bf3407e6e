/*
 * Batch loader for native positions: the base class loads every item, and once all have returned,
 * this forwards the success and failed lists and the message to the callback's onLoadFinished.
 */
package com.zeus.ads.impl.nativead;

import com.zeus.ads.api.plugin.IAdLoadListener;
import com.zeus.ads.impl.BaseAdLoader;

import java.util.List;

/**
 * Loads a position's platform native ads together.
 */
class NativeAdLoader extends BaseAdLoader<NativeAdItem> {

    interface LoadCallback {
        void onLoadFinished(List<NativeAdItem> successList, List<NativeAdItem> failedList, String msg);
    }

    private final LoadCallback callback;

    NativeAdLoader(List<NativeAdItem> items, LoadCallback callback) {
        super(items);
        this.callback = callback;
    }

    @Override
    protected void load(NativeAdItem item, IAdLoadListener listener) {
        // There is no null guard, so each item needs its ad set before loading.
        item.getAd().load(listener);
    }

    @Override
    protected void onAllReturned(List<NativeAdItem> successList, List<NativeAdItem> failedList, String msg) {
        callback.onLoadFinished(successList, failedList, msg);
    }
}
