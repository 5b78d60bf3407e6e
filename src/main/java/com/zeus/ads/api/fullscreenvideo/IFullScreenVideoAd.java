/*
 * A load's result goes to the listener passed to load, and display events go to the one set with
 * setAdListener.
 */
package com.zeus.ads.api.fullscreenvideo;

import com.zeus.ads.api.plugin.IAdLoadListener;

/**
 * A platform's full-screen video ad.
 */
public interface IFullScreenVideoAd {

    void load(IAdLoadListener listener);

    void setAdListener(IFullScreenVideoAdListener listener);

    boolean isReady();

    void show(String scene);

    void destroy();
}
