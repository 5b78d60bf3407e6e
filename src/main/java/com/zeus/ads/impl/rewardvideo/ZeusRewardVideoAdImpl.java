/*
 * Presents one reward-video ad position backed by a list of third-party ad objects. The list holds
 * reward videos and, when display policy allows, native or regular interstitials, all built from
 * configuration at construction. load and loadAndShow go through loadAd, which runs on the main
 * thread, rejects a request when there is no network, a load already running or a load less than
 * 2000 ms ago, and otherwise hands the eligible instances to CacheLoader. Its onAllReturn callback
 * sets ready and can chain into show. show picks a ready ad, attaches one of two internal
 * listeners and forwards that ad's events to the caller's listener as AdsInfo. A Timer pre-caches
 * unready instances in the background, and destroy cancels it and tears every instance down; the
 * ready, loading, showing and showWhenLoaded flags are shared by all these paths.
 */
package com.zeus.ads.impl.rewardvideo;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.rewardvideo.IRewardVideoAd;
import com.zeus.ads.api.rewardvideo.IRewardVideoAdListener;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAd;
import com.zeus.ads.api.rewardvideo.IZeusRewardVideoAdListener;
import com.zeus.ads.api.utils.NetworkUtils;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.impl.core.AppContextHolder;
import com.zeus.ads.impl.core.session.AdSessionHelper;
import com.zeus.ads.impl.strategy.AdDisplayPolicy;
import com.zeus.ads.impl.strategy.AdPluginManager;
import com.zeus.ads.impl.strategy.AdSceneChecker;
import com.zeus.ads.impl.core.strategy.config.AdConfigItem;
import com.zeus.ads.impl.core.strategy.config.AdConfigLoader;
import com.zeus.ads.impl.event.report.AdsEventReporter;
import com.zeus.ads.impl.stats.AdStatsReporter;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ZeusRewardVideoAdImpl implements IZeusRewardVideoAd {

    private static final String TAG = ZeusRewardVideoAdImpl.class.getName();
    /**
     * Cached readiness: isReady recomputes it, a load that returns at least one success sets it,
     * and show and the onAdShow callback of either listener clear it.
     */
    private boolean ready;
    /**
     * True from the moment loadAd starts a CacheLoader until that loader's onAllReturn; while
     * true, further loadAd calls are rejected and cache timer passes are skipped.
     */
    private boolean loading;
    /**
     * Set by onAdShow and cleared by onAdClose of either listener; while true, the cache timer
     * skips its pass so nothing is loaded over an ad on screen.
     */
    private boolean showing;
    /**
     * Set by loadAndShow when nothing is ready, cleared by load, and consumed by a successful
     * onAllReturn, which then calls show.
     */
    private boolean showWhenLoaded;
    /**
     * Caller's listener; every forwarding path checks it for null because setAdListener and
     * destroy can set it to null at any time.
     */
    private IZeusRewardVideoAdListener adListener;
    /**
     * One entry per config item that produced an ad object, in config order, and that order
     * decides which ready ad show picks; it is assigned only in the constructor, so it is never
     * null, and destroy empties it.
     */
    private List<AdInstance> adInstances;
    private String zeusPosId;
    /**
     * Wall-clock time in ms of the last load that passed every check; it stays 0 until the first
     * one, which disables the 2000 ms throttle in loadAd.
     */
    private long lastLoadTime;
    /**
     * Last scene given to show or loadAndShow; load does not reset it, so load events and stats
     * can carry the scene of an earlier call.
     */
    private String scene;
    /**
     * Timer and task are created together by startCacheTimer and both set back to null by
     * cancelTimer.
     */
    private Timer cacheTimer;
    private TimerTask cacheTask;
    /**
     * The ad chosen by the latest show, with an internal listener attached; after show, at most
     * one of these two fields is non-null.
     */
    private IRewardVideoAd rewardVideoAd;
    private IInterstitialAd interstitialAd;

    public ZeusRewardVideoAdImpl(Activity activity, String zeusPosId) {
        LogUtils.d(TAG, "[Create ZeusRewardVideoAd] zeusPosId=" + zeusPosId);
        this.zeusPosId = zeusPosId;
        adInstances = new ArrayList<>();
        // Config items are read for the VIDEO position; each one names a platform, an ad type and
        // a source position id, and a null or empty result leaves adInstances empty.
        List<AdConfigItem> configList = AdConfigLoader.getAdConfigs(zeusPosId, AdType.VIDEO);
        LogUtils.d(TAG, "[Get third RewardVideoAd config] " + configList);
        if (configList != null && configList.size() > 0) {
            Map<AdPlatform, IAdPlugin> pluginMap = AdPluginManager.getInstance().getPluginMap();
            if (pluginMap != null) {
                for (AdConfigItem configItem : configList) {
                    AdPlatform adPlatform = configItem.getAdPlatform();
                    AdType adType = configItem.getAdType();
                    String adPosId = configItem.getSourcePosId();
                    IAdPlugin adPlugin = pluginMap.get(adPlatform);
                    LogUtils.d(TAG, "[Start create third RewardVideoAd] adPlatform=" + adPlatform
                            + ",adType=" + adType);
                    // A config item whose platform has no registered plugin, or whose plugin
                    // rejects the type, is skipped with a warning rather than failing
                    // construction.
                    if (adPlugin == null) {
                        LogUtils.w(TAG, "[Create third RewardVideoAd failed] Not found ad plugin:"
                                + adPlatform);
                        continue;
                    }
                    if (!adPlugin.isSupport(adType)) {
                        LogUtils.w(TAG, "[Create third RewardVideoAd failed] The ad plugin is not support AdType:"
                                + adType);
                        continue;
                    }
                    LogUtils.d(TAG, "[Start create third RewardVideoAd object] adPlatform="
                            + adPlatform + ",adType=" + adType);
                    // VIDEO items always become reward videos, NATIVE items become native
                    // interstitials only when both policy checks pass, INTERSTITIAL items need
                    // only isNoVideoShowInterstitial, and any other type is dropped silently; for
                    // example, config [VIDEO on A, INTERSTITIAL on B] with
                    // isNoVideoShowInterstitial false yields one instance.
                    if (adType == AdType.VIDEO) {
                        IRewardVideoAd rewardVideoAd = adPlugin.createRewardVideoAd(activity, adPosId);
                        AdInstance adInstance = new AdInstance();
                        adInstance.setAdPlatform(adPlatform);
                        adInstance.setAdPosId(adPosId);
                        adInstance.setRewardVideoAd(rewardVideoAd);
                        adInstances.add(adInstance);
                        LogUtils.d(TAG, "[Create third RewardVideoAd object success] adPlatform="
                                + adPlatform + ",adType=" + adType);
                    } else if (adType == AdType.NATIVE) {
                        if (AdDisplayPolicy.isNoVideoShowInterstitial() && AdDisplayPolicy.isUseNative(AdType.NATIVE_INTERSTITIAL)) {
                            IInterstitialAd interstitialAd = adPlugin.createNativeInterstitialAd(activity, adPosId);
                            AdInstance adInstance = new AdInstance();
                            adInstance.setAdPlatform(adPlatform);
                            adInstance.setAdPosId(adPosId);
                            adInstance.setInterstitialAd(interstitialAd);
                            adInstances.add(adInstance);
                            LogUtils.d(TAG, "[Create third NativeInterstitialAd object success] adPlatform="
                                    + adPlatform + ",adType=" + adType);
                        }
                    } else if (adType == AdType.INTERSTITIAL) {
                        if (AdDisplayPolicy.isNoVideoShowInterstitial()) {
                            IInterstitialAd interstitialAd = adPlugin.createInterstitialAd(activity, adPosId);
                            AdInstance adInstance = new AdInstance();
                            adInstance.setAdPlatform(adPlatform);
                            adInstance.setAdPosId(adPosId);
                            adInstance.setInterstitialAd(interstitialAd);
                            adInstances.add(adInstance);
                            LogUtils.d(TAG, "[Create third InterstitialAd object success] adPlatform="
                                    + adPlatform + ",adType=" + adType);
                        }
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "[Get third RewardVideoAd config is null] " + zeusPosId);
        }
        // The cache timer starts only when at least one instance exists, so a position with no
        // usable config never pre-caches.
        if (adInstances.size() == 0) {
            LogUtils.e(TAG, "[RewardVideoAd error] RewardVideoAd plugin list is null.");
        } else {
            startCacheTimer();
        }
    }

    /**
     * Linear search by equals; show uses it to recover the platform and source position id for its
     * call_show_ad event, and it returns null when the ad is not in the list.
     */
    private AdInstance findInstanceByInterstitial(IInterstitialAd ad) {
        if (ad != null && adInstances != null) {
            for (AdInstance adInstance : adInstances) {
                if (ad.equals(adInstance.getInterstitialAd())) {
                    return adInstance;
                }
            }
        }
        return null;
    }

    private AdInstance findInstanceByRewardVideo(IRewardVideoAd ad) {
        if (ad != null && adInstances != null) {
            for (AdInstance adInstance : adInstances) {
                if (ad.equals(adInstance.getRewardVideoAd())) {
                    return adInstance;
                }
            }
        }
        return null;
    }

    /**
     * Attached only to the reward video chosen by show. Each event reports stats under VIDEO with
     * the current scene, builds a fresh AdsInfo from the platform, source position id, zeusPosId
     * and scene (empty string when the scene is null or empty), and forwards it to the caller;
     * click, close, show and play-finish also notify AdSessionHelper.
     */
    private IRewardVideoAdListener rewardVideoListener = new IRewardVideoAdListener() {
        @Override
        public void onAdClick(AdPlatform adPlatform, String adPosId) {
            LogUtils.d(TAG, "[on RewardVideoAd click] adPlatform=" + adPlatform
                    + ",sourcePosId=" + adPosId);
            AdStatsReporter.reportClick(AdType.VIDEO, scene);
            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(adPosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onAdClick(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String adPosId) {
            LogUtils.d(TAG, "[on RewardVideoAd close] adPlatform=" + adPlatform
                    + ",sourcePosId=" + adPosId);
            // Clearing showing lets the next cache timer pass run again.
            showing = false;
            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(adPosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onAdClose(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
        }

        @Override
        public void onAdError(int code, String msg) {
            LogUtils.e(TAG, "[on RewardVideoAd error] code=" + code + ",msg=" + msg);
            AdStatsReporter.reportError(AdType.VIDEO, scene, code, msg);
            if (adListener != null) {
                // The platform's code and message are folded into the text and the caller always
                // receives 1602; for example, code=3, msg="no fill" arrives as "[code=3,msg=no
                // fill]".
                adListener.onAdError(1602, "[code=" + code + ",msg=" + msg + "]");
            }
        }

        @Override
        public void onAdReward(AdPlatform adPlatform, String adPosId) {
            LogUtils.d(TAG, "[on RewardVideoAd onAdReward] ");
            AdStatsReporter.reportReward(AdType.VIDEO, scene);
            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(adPosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onAdReward(adsInfo);
            }
            // A granted reward starts the video-interstitial cooldown kept by AdDisplayPolicy.
            AdDisplayPolicy.setVideoInterstitialCdTime();
        }

        @Override
        public void onAdRewardFailed(AdPlatform adPlatform, String adPosId) {
            LogUtils.w(TAG, "[on RewardVideoAd onAdRewardFailed] ");
            AdStatsReporter.reportRewardFailed(AdType.VIDEO, scene);
            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(adPosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onAdRewardFailed(adsInfo);
            }
        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String adPosId) {
            LogUtils.d(TAG, "[on RewardVideoAd show] adPlatform=" + adPlatform
                    + ",sourcePosId=" + adPosId);
            AdStatsReporter.reportShow(AdType.VIDEO, scene);
            // The shown ad is consumed, so ready is cleared and the next show needs isReady to
            // find another ready instance.
            ready = false;
            showing = true;
            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(adPosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onAdShow(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
        }

        @Override
        public void onVideoPlayFinish(AdPlatform adPlatform, String adPosId) {
            LogUtils.d(TAG, "[on RewardVideoAd onVideoPlayFinish] ");
            AdStatsReporter.reportVideoFinish(AdType.VIDEO, scene);
            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(adPosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onVideoPlayFinish(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
        }

        @Override
        public void onVideoPlayStart(AdPlatform adPlatform, String adPosId) {
            // Play start is forwarded to the caller but, unlike play finish, is not reported to
            // stats or the session helper.
            LogUtils.d(TAG, "[on RewardVideoAd onVideoPlayStart] ");
            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(adPosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onVideoPlayStart(adsInfo);
            }
        }
    };

    /**
     * Attached only to an interstitial that show picked in place of a reward video. Events are
     * still reported to stats under VIDEO so the position's numbers stay together, reward still
     * starts the cooldown, and unlike the reward-video listener it never notifies AdSessionHelper
     * and has no video play callbacks.
     */
    private IInterstitialAdListener interstitialListener = new IInterstitialAdListener() {
        @Override
        public void onAdClick(AdPlatform adPlatform, String adPosId) {
            LogUtils.d(TAG, "[on InterstitialAd click] adPlatform=" + adPlatform
                    + ",sourcePosId=" + adPosId);
            AdStatsReporter.reportClick(AdType.VIDEO, scene);
            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(adPosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onAdClick(adsInfo);
            }
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String adPosId) {
            LogUtils.d(TAG, "[on InterstitialAd close] adPlatform=" + adPlatform
                    + ",sourcePosId=" + adPosId);
            showing = false;
            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(adPosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onAdClose(adsInfo);
            }
        }

        @Override
        public void onAdError(int code, String msg) {
            LogUtils.e(TAG, "[on InterstitialAd error] code=" + code + ",msg=" + msg);
            AdStatsReporter.reportError(AdType.VIDEO, scene, code, msg);
            if (adListener != null) {
                adListener.onAdError(1602, "[code=" + code + ",msg=" + msg + "]");
            }
        }

        @Override
        public void onAdReward(AdPlatform adPlatform, String adPosId) {
            LogUtils.d(TAG, "[on InterstitialAd onAdReward] ");
            AdStatsReporter.reportReward(AdType.VIDEO, scene);
            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(adPosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onAdReward(adsInfo);
            }
            AdDisplayPolicy.setVideoInterstitialCdTime();
        }

        @Override
        public void onAdRewardFailed(AdPlatform adPlatform, String adPosId) {
            LogUtils.w(TAG, "[on InterstitialAd onAdRewardFailed] ");
            AdStatsReporter.reportRewardFailed(AdType.VIDEO, scene);
            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(adPosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onAdRewardFailed(adsInfo);
            }
        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String adPosId) {
            LogUtils.d(TAG, "[on InterstitialAd show] adPlatform=" + adPlatform
                    + ",sourcePosId=" + adPosId);
            AdStatsReporter.reportShow(AdType.VIDEO, scene);
            // Same consumption rule as the reward-video path: ready is cleared and showing set
            // until onAdClose.
            ready = false;
            showing = true;
            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(adPosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onAdShow(adsInfo);
            }
        }
    };

    @Override
    public void destroy() {
        LogUtils.d(TAG, "[RewardVideoAd destroy] ");
        cancelTimer();
        adListener = null;
        if (rewardVideoAd != null) {
            rewardVideoAd.setAdListener(null);
            rewardVideoAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
        if (adInstances != null) {
            IRewardVideoAd tempRewardVideo;
            IInterstitialAd tempInterstitial;
            for (AdInstance adInstance : adInstances) {
                tempRewardVideo = adInstance.getRewardVideoAd();
                if (tempRewardVideo != null) {
                    tempRewardVideo.setAdListener(null);
                    tempRewardVideo.destroy();
                }
                tempInterstitial = adInstance.getInterstitialAd();
                if (tempInterstitial != null) {
                    tempInterstitial.setAdListener(null);
                    tempInterstitial.destroy();
                }
            }
            adInstances.clear();
        }
    }

    @Override
    public boolean isReady() {
        ready = false;
        IRewardVideoAd tempRewardVideo;
        IInterstitialAd tempInterstitial;
        for (AdInstance adInstance : adInstances) {
            tempRewardVideo = adInstance.getRewardVideoAd();
            tempInterstitial = adInstance.getInterstitialAd();
            if ((tempRewardVideo != null && tempRewardVideo.isReady())
                    || (tempInterstitial != null && tempInterstitial.isReady())) {
                ready = true;
                break;
            }
        }
        LogUtils.d(TAG, "[RewardVideoAd isReady] " + ready);
        return ready;
    }

    @Override
    public void load() {
        showWhenLoaded = false;
        loadAd();
    }

    @Override
    public void loadAndShow() {
        loadAndShow(null);
    }

    @Override
    public void loadAndShow(String scene) {
        LogUtils.d(TAG, "[RewardVideoAd loadAndShow] scene=" + scene);
        this.scene = scene;
        if (isReady()) {
            show(scene);
        } else {
            showWhenLoaded = true;
            loadAd();
        }
    }

    @Override
    public void setAdListener(IZeusRewardVideoAdListener listener) {
        LogUtils.d(TAG, "[Set RewardVideoAd listener] " + listener);
        this.adListener = listener;
    }

    @Override
    public void show() {
        show(null);
    }

    @Override
    public void show(String scene) {
        LogUtils.d(TAG, "[Call show RewardVideoAd] scene=" + scene);
        this.scene = scene;
        if (!AdSceneChecker.canShowScene(AdType.VIDEO, scene)) {
            LogUtils.e(TAG, "[RewardVideoAd error] the ad scene can not show:" + scene);
            if (adListener != null) {
                adListener.onAdError(1602, "the ad scene can not show:" + scene);
            }
            AdStatsReporter.reportError(AdType.VIDEO, null, 1602, "广告场景已关闭");
            return;
        }
        if (isReady()) {
            // The previously chosen ads are detached and forgotten before re-selection, so only
            // the ad picked now delivers events to this object.
            if (rewardVideoAd != null) {
                rewardVideoAd.setAdListener(null);
                rewardVideoAd = null;
            }
            if (interstitialAd != null) {
                interstitialAd.setAdListener(null);
                interstitialAd = null;
            }
            // Reward video ads take precedence per instance; otherwise a ready interstitial is used
            if (adInstances != null && adInstances.size() > 0) {
                IRewardVideoAd tempRewardVideo;
                IInterstitialAd tempInterstitial;
                for (AdInstance adInstance : adInstances) {
                    tempRewardVideo = adInstance.getRewardVideoAd();
                    tempInterstitial = adInstance.getInterstitialAd();
                    if (tempRewardVideo != null && tempRewardVideo.isReady()) {
                        rewardVideoAd = tempRewardVideo;
                        break;
                    }
                    if (tempInterstitial != null && tempInterstitial.isReady()) {
                        interstitialAd = tempInterstitial;
                        break;
                    }
                }
            }
            // The call_show_ad event is reported before the ad's own show, typed VIDEO here and
            // INTERSTITIAL for the interstitial branch, so the analytics record which kind was
            // actually used.
            if (rewardVideoAd != null) {
                AdInstance instance = findInstanceByRewardVideo(rewardVideoAd);
                if (instance != null) {
                    AdsEventInfo adsEventInfo = new AdsEventInfo();
                    adsEventInfo.setEventName("call_show_ad");
                    adsEventInfo.setScene(this.scene);
                    adsEventInfo.setAdType(AdType.VIDEO);
                    adsEventInfo.setAdPlat(instance.getAdPlatform());
                    adsEventInfo.setAdPosId(instance.getAdPosId());
                    adsEventInfo.setZeusPosId(zeusPosId);
                    AdsEventReporter.report(adsEventInfo);
                }
                rewardVideoAd.setAdListener(rewardVideoListener);
                rewardVideoAd.show(scene);
                // ready is cleared right away instead of waiting for onAdShow, so a second show
                // before the callback goes back through isReady.
                ready = false;
            } else if (interstitialAd != null) {
                AdInstance instance = findInstanceByInterstitial(interstitialAd);
                if (instance != null) {
                    AdsEventInfo adsEventInfo = new AdsEventInfo();
                    adsEventInfo.setEventName("call_show_ad");
                    adsEventInfo.setScene(this.scene);
                    adsEventInfo.setAdType(AdType.INTERSTITIAL);
                    adsEventInfo.setAdPlat(instance.getAdPlatform());
                    adsEventInfo.setAdPosId(instance.getAdPosId());
                    adsEventInfo.setZeusPosId(zeusPosId);
                    AdsEventReporter.report(adsEventInfo);
                }
                interstitialAd.setAdListener(interstitialListener);
                interstitialAd.show(scene, true);
                ready = false;
            }
        } else {
            // Reached when no instance reports ready; the caller must load first or use
            // loadAndShow.
            if (adListener != null) {
                adListener.onAdError(1602, "The RewardVideoAd is not ready,please load ad first.");
            }
            AdStatsReporter.reportError(AdType.VIDEO, null, 1602, "广告未填充，请加载广告且填充后再展示");
        }
    }

    /**
     * Both objects are nulled after cancel because java.util.Timer rejects schedule calls on a
     * cancelled timer or a cancelled task, so startCacheTimer has to build fresh ones.
     */
    private void cancelTimer() {
        if (cacheTimer != null) {
            cacheTimer.cancel();
            cacheTimer = null;
        }
        if (cacheTask != null) {
            cacheTask.cancel();
            cacheTask = null;
        }
    }

    // Periodically pre-caches ads that are not ready while nothing is loading or showing
    private void startCacheTimer() {
        // Since cancelTimer nulls both fields, the two null checks below always pass and each call
        // schedules a fresh Timer and task.
        cancelTimer();
        if (cacheTimer == null) {
            cacheTimer = new Timer();
        }
        if (cacheTask == null) {
            cacheTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer's thread hands each pass to the main thread, where load, show and
                    // destroy change the list and flags read here and pair saveAdPlatform with the
                    // policy check.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        ZeusSDK.getInstance().runOnMainThread(this);
                        return;
                    }
                    // A pass does nothing while a foreground load or a show is in progress, so
                    // pre-caching never competes with them.
                    if (!loading && !showing
                            && adInstances != null && adInstances.size() > 0) {
                        List<AdInstance> cacheRewardVideoAdList = new ArrayList<>();
                        for (AdInstance adInstance : adInstances) {
                            // isShowAdOn takes no argument, so calling saveAdPlatform right before
                            // it pairs each platform with its own policy check; platforms that are
                            // switched off are never pre-cached.
                            AdDisplayPolicy.saveAdPlatform(adInstance.getAdPlatform());
                            if (!AdDisplayPolicy.isShowAdOn()) {
                                LogUtils.w(TAG, "[The ad platform can not show RewardVideoAd] "
                                        + adInstance.getAdPlatform());
                                continue;
                            }
                            IRewardVideoAd ad = adInstance.getRewardVideoAd();
                            IInterstitialAd interstitialAd = adInstance.getInterstitialAd();
                            // Only instances whose ad exists and is not yet ready are queued; for
                            // example, with a ready reward video and an unready interstitial, the
                            // list holds just the interstitial's instance.
                            if ((ad != null && !ad.isReady()) || (interstitialAd != null && !interstitialAd.isReady())) {
                                cacheRewardVideoAdList.add(adInstance);
                            }
                        }
                        if (cacheRewardVideoAdList.size() > 0) {
                            LogUtils.d(TAG, "[start to cache reward video ad] " + cacheRewardVideoAdList);
                            // This callback only logs; it does not touch loading or ready and does
                            // not notify the caller, so pre-cached ads become visible only through
                            // a later isReady call.
                            new CacheLoader(cacheRewardVideoAdList, new CacheLoader.LoadCallback() {
                                @Override
                                public void onAllReturn(List<AdInstance> successList, List<AdInstance> failList, String msg) {
                                    LogUtils.d(TAG, "[to cache reward video ad is all return] successList="
                                            + successList + ",failedList=" + failList + ",msg=" + msg);
                                }
                            }).start();
                        }
                    }
                }
            };
        }
        // The first pre-cache pass runs 10000 ms after construction and then every 60000 ms on the
        // main thread. Each run is skipped while a load or show is in progress.
        cacheTimer.schedule(cacheTask, 10000, 60000);
    }

    private void loadAd() {
        // The load is counted in stats on the caller's thread, while every check and every flag
        // change below runs on the main thread.
        LogUtils.d(TAG, "[Load RewardVideoAd] " + zeusPosId);
        AdStatsReporter.reportLoad(AdType.VIDEO, null);
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A missing network is reported to the caller as 2004, while the stats record
                // 1602.
                if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
                    LogUtils.e(TAG, "[Load RewardVideoAd error] net is invalid.");
                    if (adListener != null) {
                        adListener.onAdError(2004, "RewardVideoAd net is invalid.");
                    }
                    AdStatsReporter.reportError(AdType.VIDEO, null, 1602, "网络异常");
                } else if (loading) {
                    LogUtils.e(TAG, "[Load RewardVideoAd error] RewardVideoAd is loading.");
                    if (adListener != null) {
                        adListener.onAdError(1602, "RewardVideoAd is loading.");
                    }
                    AdStatsReporter.reportError(AdType.VIDEO, null, 1602, "正在请求广告...");
                } else if (lastLoadTime > 0 && System.currentTimeMillis() > lastLoadTime &&
                        (System.currentTimeMillis() - lastLoadTime) < 2000) {
                    LogUtils.e(TAG, "[Load RewardVideoAd error] RewardVideoAd is load too frequently.");
                    if (adListener != null) {
                        adListener.onAdError(1602, "RewardVideoAd is load too frequently.");
                    }
                    AdStatsReporter.reportError(AdType.VIDEO, null, 1602, "广告请求频繁");
                } else {
                    // The timestamp is taken before the platform filter, so even a load whose
                    // every platform is switched off starts a new 2000 ms window.
                    lastLoadTime = System.currentTimeMillis();
                    AdsEventInfo adsEventInfo = new AdsEventInfo();
                    adsEventInfo.setEventName("game_load_ad");
                    adsEventInfo.setScene(scene);
                    adsEventInfo.setZeusPosId(zeusPosId);
                    adsEventInfo.setAdType(AdType.VIDEO);
                    AdsEventReporter.report(adsEventInfo);
                    if (adInstances != null && adInstances.size() > 0) {
                        List<AdInstance> loadRewardVideoAdList = new ArrayList<>();
                        for (AdInstance adInstance : adInstances) {
                            // Same save-then-check pairing as the cache timer; platforms that are
                            // switched off are left out of this load.
                            AdDisplayPolicy.saveAdPlatform(adInstance.getAdPlatform());
                            if (!AdDisplayPolicy.isShowAdOn()) {
                                LogUtils.w(TAG, "[The ad platform can not show RewardVideoAd] "
                                        + adInstance.getAdPlatform());
                                continue;
                            }
                            loadRewardVideoAdList.add(adInstance);
                        }
                        LogUtils.d(TAG, "[loading RewardVideoAd] " + loadRewardVideoAdList);
                        // loading is set before the loader starts and cleared only in onAllReturn.
                        // If every platform was filtered out, an empty list is still handed to
                        // CacheLoader.
                        loading = true;
                        new CacheLoader(loadRewardVideoAdList, new CacheLoader.LoadCallback() {
                            @Override
                            public void onAllReturn(List<AdInstance> successList, List<AdInstance> failList, String msg) {
                                loading = false;
                                LogUtils.d(TAG, "[RewardVideoAd is all return] successList="
                                        + successList + ",failedList=" + failList + ",msg=" + msg);
                                // One success is enough; for example, with three instances and one
                                // loaded, the caller gets onAdLoaded and the failures appear only
                                // in the log.
                                if (successList != null && successList.size() > 0) {
                                    ready = true;
                                    if (adListener != null) {
                                        adListener.onAdLoaded();
                                    }
                                    AdStatsReporter.reportLoadSuccess(AdType.VIDEO, null);
                                    AdsEventInfo adsEventInfo = new AdsEventInfo();
                                    adsEventInfo.setEventName("game_load_ad_success");
                                    adsEventInfo.setScene(scene);
                                    adsEventInfo.setZeusPosId(zeusPosId);
                                    adsEventInfo.setAdType(AdType.VIDEO);
                                    AdsEventReporter.report(adsEventInfo);
                                    // The pending request from loadAndShow is cleared before show
                                    // runs, so it is acted on once; show repeats the scene and
                                    // readiness checks itself.
                                    if (showWhenLoaded) {
                                        showWhenLoaded = false;
                                        show(scene);
                                    }
                                } else {
                                    // The loader's message is forwarded to the caller, to stats
                                    // and to the game_load_ad_failed event.
                                    if (adListener != null) {
                                        adListener.onAdError(1602, "RewardVideoAd load failed:" + msg);
                                    }
                                    AdStatsReporter.reportError(AdType.VIDEO, null, 1602, "广告请求失败:" + msg);
                                    AdsEventInfo adsEventInfo = new AdsEventInfo();
                                    adsEventInfo.setEventName("game_load_ad_failed");
                                    adsEventInfo.setScene(scene);
                                    adsEventInfo.setZeusPosId(zeusPosId);
                                    adsEventInfo.setAdType(AdType.VIDEO);
                                    adsEventInfo.setMsg("RewardVideoAd ad load failed:" + msg);
                                    AdsEventReporter.report(adsEventInfo);
                                }
                            }
                        }).start();
                    } else {
                        // Reached when the list is empty, either because the constructor created
                        // no instance or because destroy cleared it.
                        LogUtils.e(TAG, "[Load RewardVideoAd error] RewardVideoAd plugin list is null.");
                        if (adListener != null) {
                            adListener.onAdError(1602, "RewardVideoAd plugin list is null.");
                        }
                        AdStatsReporter.reportError(AdType.VIDEO, null, 1602, "请检查广告位ID和广告单元否已配置，或者已被屏蔽广告");
                        adsEventInfo = new AdsEventInfo();
                        adsEventInfo.setEventName("game_load_ad_failed");
                        adsEventInfo.setScene(scene);
                        adsEventInfo.setZeusPosId(zeusPosId);
                        adsEventInfo.setAdType(AdType.VIDEO);
                        adsEventInfo.setMsg("RewardVideoAd plugin list is null.");
                        AdsEventReporter.report(adsEventInfo);
                    }
                }
            }
        });
    }
}
