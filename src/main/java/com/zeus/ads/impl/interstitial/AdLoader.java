/*
 * Batch loader for interstitial positions: the base class loads every ThirdAdEntry through load,
 * and once all have answered, onAllReturned passes the success and failed lists and the message to
 * the callback.
 */
package com.zeus.ads.impl.interstitial;

import com.zeus.ads.api.plugin.IAdLoadListener;
import com.zeus.ads.impl.BaseAdLoader;

import java.util.List;

/**
 * Loads a position's platform interstitial ads together.
 */
class AdLoader extends BaseAdLoader<ThirdAdEntry> {

    interface LoadCallback {
        void onLoadComplete(List<ThirdAdEntry> successList, List<ThirdAdEntry> failedList, String msg);
    }

    private final LoadCallback callback;

    AdLoader(List<ThirdAdEntry> entries, LoadCallback callback) {
        super(entries);
        this.callback = callback;
    }

    @Override
    protected void load(ThirdAdEntry entry, IAdLoadListener listener) {
        // There is no fallback or null guard, so each entry must carry an interstitial ad before
        // loading starts.
        entry.getInterstitialAd().load(listener);
    }

    @Override
    protected void onAllReturned(List<ThirdAdEntry> successList, List<ThirdAdEntry> failedList, String msg) {
        callback.onLoadComplete(successList, failedList, msg);
    }
}
