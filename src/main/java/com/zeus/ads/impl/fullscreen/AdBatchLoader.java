/*
 * Adapts the shared batch loader to full-screen video positions: the base class drives loading of
 * every entry, and once all have returned, this hands the success and failed lists and the message
 * to the given callback.
 */
package com.zeus.ads.impl.fullscreen;

import com.zeus.ads.api.plugin.IAdLoadListener;
import com.zeus.ads.impl.BaseAdLoader;

import java.util.List;

/**
 * Loads a full-screen video position's platform ads together.
 */
class AdBatchLoader extends BaseAdLoader<PlatformAdEntry> {

    interface BatchCallback {
        void onAllReturned(List<PlatformAdEntry> successList, List<PlatformAdEntry> failedList, String errorMsg);
    }

    private final BatchCallback callback;

    AdBatchLoader(List<PlatformAdEntry> entries, BatchCallback callback) {
        super(entries);
        this.callback = callback;
    }

    @Override
    protected void load(PlatformAdEntry entry, IAdLoadListener listener) {
        // The full-screen video ad wins when set, otherwise the interstitial is loaded, so an
        // entry must hold at least one of them.
        if (entry.getFullScreenVideoAd() != null) {
            entry.getFullScreenVideoAd().load(listener);
        } else {
            entry.getInterstitialAd().load(listener);
        }
    }

    @Override
    protected void onAllReturned(List<PlatformAdEntry> successList, List<PlatformAdEntry> failedList, String msg) {
        callback.onAllReturned(successList, failedList, msg);
    }
}
