/*
 * Shows a splash ad by falling back through units. show keeps, in config order, only the
 * position's splash entries whose platform has a plugin that supports splash and that the splash
 * config allows, and showNext then takes them one at a time. A unit that cannot be created is
 * skipped silently, while one that reports an error is destroyed, its message is appended to
 * errorMsg and the next unit is tried. The game listener gets events from whichever unit works,
 * but onAdError only once, when the block check fails or the queue runs out.
 */
package com.zeus.ads.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.core.strategy.config.AdConfigItem;
import com.zeus.ads.impl.core.strategy.config.AdConfigLoader;
import com.zeus.ads.impl.stats.AdStatsReporter;
import com.zeus.ads.impl.strategy.AdDisplayPolicy;
import com.zeus.ads.impl.strategy.AdPluginManager;
import com.zeus.ads.impl.strategy.SplashAdConfigLoader;
import com.zeus.log.api.LogUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * The game's splash ad of one ad position: tries the position's units in order, each platform ad
 * in the parent view, and moves on to the next unit when one fails.
 */
public class ZeusSplashAd {

    private static final String TAG = "com.zeus.ads.api.splash.ZeusSplashAd";

    private final Activity activity;
    private final String posId;
    private final ViewGroup parent;
    /**
     * Units still to try: filled by show, consumed by showNext and cleared by destroy.
     */
    private final LinkedList<AdConfigItem> units = new LinkedList<>();
    private IZeusSplashAdListener adListener;
    private ISplashAd splashAd;
    private String scene;
    /**
     * Starts empty and gains one bracketed entry per failed unit; e.g. two failures end as no
     * splash ad.[TT_AD,code=1,msg=a][GDT_AD,code=2,msg=b].
     */
    private String errorMsg = "";

    public ZeusSplashAd(Activity activity, String posId, ViewGroup parent) {
        this.activity = activity;
        this.posId = posId;
        this.parent = parent;
    }

    public void setAdListener(IZeusSplashAdListener listener) {
        adListener = listener;
    }

    public void show(String scene) {
        // Stored first so that the block error, the stats reports and the AdsInfo of this show all
        // carry the scene.
        this.scene = scene;
        if (AdDisplayPolicy.getBlockSplashAd()) {
            // When blocked, this fails before any config is read, so no load is reported.
            onError(1302, "isBlockSplashAd=true.");
            return;
        }
        List<AdConfigItem> configs = AdConfigLoader.getAdConfigs(posId, AdType.SPLASH);
        // A null config list queues nothing, so showNext fails at once with code 1302.
        if (configs != null) {
            for (AdConfigItem item : configs) {
                IAdPlugin plugin = AdPluginManager.getInstance().getPluginMap().get(item.getAdPlatform());
                if (plugin != null && plugin.isSupport(AdType.SPLASH)
                        && SplashAdConfigLoader.isAdPlatformAllowed(item.getAdPlatform())) {
                    units.add(item);
                }
            }
        }
        // Reported once per show call, even when no unit was queued.
        AdStatsReporter.reportLoad(AdType.SPLASH, scene);
        showNext();
    }

    private void showNext() {
        AdConfigItem item = units.poll();
        if (item == null) {
            onError(1302, "no splash ad." + errorMsg);
            return;
        }
        final AdPlatform platform = item.getAdPlatform();
        final String sourcePosId = item.getSourcePosId();
        LogUtils.d(TAG, "[show splash ad] " + platform + "," + sourcePosId);
        splashAd = AdPluginManager.getInstance().getPluginMap().get(platform).createSplashAd(activity, sourcePosId, parent);
        // A plugin that returns no ad is skipped without adding to errorMsg.
        if (splashAd == null) {
            showNext();
            return;
        }
        splashAd.setAdListener(new ISplashAdListener() {
            @Override
            public void onAdLoaded() {
                AdStatsReporter.reportLoadSuccess(AdType.SPLASH, scene);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdShow(AdPlatform adPlatform, String sourcePosId) {
                AdStatsReporter.reportShow(AdType.SPLASH, scene);
                if (adListener != null) {
                    adListener.onAdShow(createAdsInfo(adPlatform, sourcePosId));
                }
            }

            @Override
            public void onAdClick(AdPlatform adPlatform, String sourcePosId) {
                AdStatsReporter.reportClick(AdType.SPLASH, scene);
                if (adListener != null) {
                    adListener.onAdClick(createAdsInfo(adPlatform, sourcePosId));
                }
            }

            @Override
            public void onAdClose(AdPlatform adPlatform, String sourcePosId) {
                // Close goes to the listener only; no stats event is reported for it.
                if (adListener != null) {
                    adListener.onAdClose(createAdsInfo(adPlatform, sourcePosId));
                }
            }

            @Override
            public void onAdError(int code, String msg) {
                LogUtils.e(TAG, "[splash ad error] " + platform + ",code=" + code + ",msg=" + msg);
                errorMsg += "[" + platform + ",code=" + code + ",msg=" + msg + "]";
                splashAd.destroy();
                showNext();
            }
        });
        // The listener is set before show so that events raised during show reach it.
        splashAd.show(scene);
    }

    /**
     * The platform and platform position id come from the event; the SDK position id and the scene
     * come from this ad.
     */
    private AdsInfo createAdsInfo(AdPlatform adPlatform, String sourcePosId) {
        AdsInfo adsInfo = new AdsInfo();
        adsInfo.setAdPlatform(adPlatform);
        adsInfo.setZeusPosId(posId);
        adsInfo.setSourcePosId(sourcePosId);
        adsInfo.setScene(scene);
        return adsInfo;
    }

    private void onError(int code, String msg) {
        LogUtils.e(TAG, "[splash ad failed] " + msg);
        AdStatsReporter.reportError(AdType.SPLASH, scene, code, msg);
        if (adListener != null) {
            adListener.onAdError(code, msg);
        }
    }

    public void destroy() {
        // Emptying the queue leaves no unit for a later showNext to try.
        units.clear();
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }
}
