/*
 * Stand-in for the ad network (AdPlatform.TT_AD), which this app cannot reach: the plugin the SDK
 * settings register under "ad_plugin". It creates a stand-in ad of every kind but splash, each in its
 * own colour.
 */
package com.zeus.ads.plugin.stub;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;

public class StubAdPlugin implements IAdPlugin {

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.TT_AD;
    }

    @Override
    public boolean isSupport(AdType adType) {
        return adType != AdType.SPLASH;
    }

    @Override
    public IInterstitialAd createInterstitialAd(Activity activity, String posId) {
        return new StubInterstitialAd(activity, posId, "Interstitial ad", 0xFF1565C0);
    }

    @Override
    public IInterstitialAd createNativeInterstitialAd(Activity activity, String posId) {
        return new StubInterstitialAd(activity, posId, "Native interstitial ad", 0xFF00695C);
    }

    @Override
    public INativeAd createNativeAd(Activity activity, String posId, int width, int height) {
        return new StubNativeAd(activity, posId);
    }

    @Override
    public IFullScreenVideoAd createFullScreenVideoAd(Activity activity, String posId) {
        return new StubFullScreenVideoAd(activity, posId);
    }

    @Override
    public IRewardVideoAd createRewardVideoAd(Activity activity, String posId) {
        return new StubRewardVideoAd(activity, posId);
    }

    @Override
    public IBannerAd createBannerAd(Activity activity, String posId, ViewGroup container) {
        return new StubBannerAd(activity, posId, container, "Banner ad", 0xFFC62828);
    }

    @Override
    public IBannerAd createNativeBannerAd(Activity activity, String posId, ViewGroup container) {
        return new StubBannerAd(activity, posId, container, "Native banner ad", 0xFF4E342E);
    }
}
