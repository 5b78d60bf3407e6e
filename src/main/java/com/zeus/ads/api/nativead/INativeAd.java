package com.zeus.ads.api.nativead;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.plugin.IAdLoadListener;

/**
 * A platform's native ad, shown in a container.
 */
public interface INativeAd {

    /**
     * Loading is separate from show here, unlike banner and splash ads, which load when shown.
     */
    void load(IAdLoadListener listener);

    void setAdListener(INativeAdListener listener);

    boolean isReady();

    /**
     * @param activity may be null
     */
    void show(Activity activity, ViewGroup container, String scene);

    void hide();

    void destroy();
}
