package com.zeus.ads.api.plugin;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.core.impl.base.IService;

/**
 * One ad network, registered as a service of the "ad_plugin" group; it creates that network's ads
 * for a platform position id. A create method may return null.
 */
public interface IAdPlugin extends IService {

    AdPlatform getAdPlatform();

    /**
     * Callers check this before a create method; ZeusSplashAd does so for SPLASH.
     */
    boolean isSupport(AdType adType);

    IInterstitialAd createInterstitialAd(Activity activity, String posId);

    IInterstitialAd createNativeInterstitialAd(Activity activity, String posId);

    /**
     * Native ads alone take a size when created.
     */
    INativeAd createNativeAd(Activity activity, String posId, int width, int height);

    IFullScreenVideoAd createFullScreenVideoAd(Activity activity, String posId);

    IRewardVideoAd createRewardVideoAd(Activity activity, String posId);

    /**
     * Banner and splash ads are made inside a view and load when shown, so they come without a
     * load listener.
     */
    IBannerAd createBannerAd(Activity activity, String posId, ViewGroup container);

    IBannerAd createNativeBannerAd(Activity activity, String posId, ViewGroup container);

    ISplashAd createSplashAd(Activity activity, String posId, ViewGroup parent);
}
