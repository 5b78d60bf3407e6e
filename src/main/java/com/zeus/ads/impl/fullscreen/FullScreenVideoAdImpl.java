/*
 * Serves one full-screen ad position by building third-party ad objects from configuration and
 * showing whichever one is ready first. The constructor turns each config item into a
 * PlatformAdEntry that holds either a full-screen video ad or an interstitial ad, in config order,
 * and that order is the show priority. load and loadAndShow go through startLoad, which posts to
 * the main thread, runs policy and throttle checks, and hands the allowed entries to an
 * AdBatchLoader; its callback sets ready and may fire a pending show. show repeats the policy
 * gates, picks the first ready entry and attaches one of two internal listeners that turn platform
 * callbacks into AdsInfo events for the single external listener, while a Timer re-caches unready
 * entries until destroy. Call setAdListener before load to receive onAdLoaded or load errors.
 */
package com.zeus.ads.impl.fullscreen;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IZeusFullScreenVideoAdListener;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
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

public class FullScreenVideoAdImpl implements IZeusFullScreenVideoAd {
    private static final String TAG = FullScreenVideoAdImpl.class.getName();

    /**
     * Position id used to look up the config items in the constructor; it is also copied into
     * every AdsInfo and analytics event this class emits.
     */
    private String zeusPosId;
    /**
     * Full-screen video object chosen by the most recent show; show detaches and clears both this
     * and interstitialAd before choosing again, so at most one of the two is set.
     */
    private IFullScreenVideoAd fullScreenAd;
    /**
     * Interstitial or native interstitial object chosen by the most recent show when the first
     * ready entry had no ready full-screen video ad.
     */
    private IInterstitialAd interstitialAd;
    /**
     * Single external listener; every call site null-checks it, and destroy clears it so late
     * platform callbacks reach no one.
     */
    private IZeusFullScreenVideoAdListener listener;
    /**
     * Scene from the last show or loadAndShow call, null through the no-argument overloads; load
     * leaves it unchanged, so load events carry whatever scene was set before, and the relays turn
     * null or empty into an empty string in AdsInfo.
     */
    private String scene;
    /**
     * True from a platform onAdShow until its onAdClose; only the cache timer reads it, and it
     * skips passes while an ad is on screen.
     */
    private boolean showing;
    /**
     * Filled in config order by the constructor; show uses that order as its priority, and destroy
     * empties the list.
     */
    private List<PlatformAdEntry> adEntries;
    /**
     * Cached readiness flag; isReady overwrites it on every call, onAllReturned sets it after a
     * successful batch, and show or onAdShow clears it.
     */
    private boolean ready;
    /**
     * Set just before a manual batch load starts and cleared only in its callback; startLoad
     * rejects calls while it is set and cache passes skip, though cache passes never set it
     * themselves.
     */
    private boolean loading;
    /**
     * Wall-clock millis of the last accepted startLoad pass; 0 means none yet, which disables the
     * 2-second throttle.
     */
    private long lastLoadTime;
    // 缓存广告相关
    private Timer timer;
    /**
     * Repeating cache task run by timer; it and timer are set only inside scheduleCaching and
     * cleared only by cancelTimers.
     */
    private TimerTask timerTask;
    /**
     * Set by loadAndShow when nothing is ready, so a successful batch shows right away; load
     * clears it so a plain load never shows, and a failed batch leaves it set.
     */
    private boolean showPending;

    /**
     * Relays full-screen video callbacks: each logs, reports stats where applicable and wraps
     * platform and ids into a fresh AdsInfo for the external listener; all except error and play
     * start also mark session interaction.
     */
    private IFullScreenVideoAdListener fullScreenListener = new IFullScreenVideoAdListener() {
        @Override
        public void onAdClick(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG, "[on FullScreenVideoAd click] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            AdStatsReporter.reportClick(AdType.FULLSCREEN_VIDEO, scene);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onAdClick(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG, "[on FullScreenVideoAd close] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            // Clearing showing lets the cache timer resume on its next tick.
            showing = false;
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onAdClose(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
        }

        @Override
        public void onAdError(int errorCode, String errorMsg) {
            // Platform codes are never passed through: the caller always gets 1902 with the
            // platform code and message folded into the text, e.g. errorCode 5 and errorMsg
            // "timeout" become "[code=5,msg=timeout]".
            LogUtils.e(TAG, "[on FullScreenVideoAd error] code=" + errorCode + ",msg=" + errorMsg);
            AdStatsReporter.reportError(AdType.FULLSCREEN_VIDEO, scene, errorCode, errorMsg);
            if (listener != null) {
                listener.onAdError(1902, "[code=" + errorCode + ",msg=" + errorMsg + "]");
            }
        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG, "[on FullScreenVideoAd show] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            AdStatsReporter.reportShow(AdType.FULLSCREEN_VIDEO, scene);
            // A shown ad is used up, so ready drops until the next batch or isReady call finds
            // another cached entry, and showing pauses cache passes meanwhile.
            ready = false;
            showing = true;
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onAdShow(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
            // Called from both listeners' onAdShow, so either kind of shown ad updates the same
            // interstitial cooldown setting.
            AdDisplayPolicy.setInterstitialCdTime();
        }

        @Override
        public void onVideoPlayFinish(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG, "[on FullScreenVideoAd onVideoPlayFinish] ");
            AdStatsReporter.reportVideoFinish(AdType.FULLSCREEN_VIDEO, scene);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onVideoPlayFinish(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
        }

        @Override
        public void onVideoPlayStart(AdPlatform adPlatform, String sourcePosId) {
            // Play start only notifies the listener; no stats report or session interaction is
            // recorded.
            LogUtils.d(TAG, "[on FullScreenVideoAd onVideoPlayStart] ");
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onVideoPlayStart(adsInfo);
            }
        }

    };

    /**
     * Same relaying as fullScreenListener for entries backed by an interstitial object; stats
     * still use FULLSCREEN_VIDEO, so both kinds count under one type.
     */
    private IInterstitialAdListener interstitialListener = new IInterstitialAdListener() {
        @Override
        public void onAdClick(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG, "[on InterstitialAd click] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            AdStatsReporter.reportClick(AdType.FULLSCREEN_VIDEO, scene);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onAdClick(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG, "[on InterstitialAd close] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            // As with the video relay, closing ends the showing state that blocks cache passes.
            showing = false;
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onAdClose(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
        }

        @Override
        public void onAdError(int errorCode, String errorMsg) {
            LogUtils.e(TAG, "[on InterstitialAd error] code=" + errorCode + ",msg=" + errorMsg);
            AdStatsReporter.reportError(AdType.FULLSCREEN_VIDEO, scene, errorCode, errorMsg);
            if (listener != null) {
                listener.onAdError(1902, "[code=" + errorCode + ",msg=" + errorMsg + "]");
            }
        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG, "[on InterstitialAd show] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            AdStatsReporter.reportShow(AdType.FULLSCREEN_VIDEO, scene);
            ready = false;
            showing = true;
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                listener.onAdShow(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
            AdDisplayPolicy.setInterstitialCdTime();
        }

        // Reward callbacks are ignored: nothing is logged, reported or forwarded.
        @Override
        public void onAdReward(AdPlatform adPlatform, String sourcePosId) {
        }

        @Override
        public void onAdRewardFailed(AdPlatform adPlatform, String sourcePosId) {
        }
    };

    /**
     * Builds adEntries from config. Each item's own adType picks the factory, so one position can
     * mix full-screen video, native interstitial and interstitial sources; an item is skipped when
     * its plugin is missing, its type is unsupported or is any other type, or the factory returns
     * null. The activity is used only for the plugin factories.
     */
    public FullScreenVideoAdImpl(Activity activity, String zeusPosId) {
        LogUtils.d(TAG, "[Create FullScreenVideoAd] zeusPosId=" + zeusPosId);
        this.zeusPosId = zeusPosId;
        adEntries = new ArrayList<>();
        // 获取所有三方广告的配置
        List<AdConfigItem> configItems = AdConfigLoader.getAdConfigs(zeusPosId, AdType.FULLSCREEN_VIDEO);
        LogUtils.d(TAG, "[Get third FullScreenVideoAd config] " + configItems);
        // A null or empty config list leaves adEntries empty; the object is still usable, but
        // every load reports the plugin-list error.
        if (configItems != null && configItems.size() > 0) {
            // 获取第三方广告实现列表
            Map<AdPlatform, IAdPlugin> adPlugins = AdPluginManager.getInstance().getPluginMap();
            if (adPlugins != null) {
                // 循环生成三方广告
                for (AdConfigItem config : configItems) {
                    AdPlatform adPlatform = config.getAdPlatform();
                    AdType adType = config.getAdType();
                    String adPlacementId = config.getSourcePosId();
                    // Plugins are keyed by platform, so config items on the same platform use the
                    // same plugin instance.
                    IAdPlugin adPlugin = adPlugins.get(adPlatform);
                    LogUtils.d(TAG, "[Start create third FullScreenVideoAd] adPlatform=" + adPlatform + ",adType=" + adType);
                    if (adPlugin != null) {
                        if (adPlugin.isSupport(adType)) {
                            LogUtils.d(TAG, "[Start create third FullScreenVideoAd object] adPlatform=" + adPlatform + ",adType=" + adType);
                            // Only these three adType values produce entries; any other supported
                            // type falls through every branch with no further log line.
                            if (adType == AdType.FULLSCREEN_VIDEO) {
                                IFullScreenVideoAd adImpl = adPlugin.createFullScreenVideoAd(activity, adPlacementId);
                                if (adImpl != null) {
                                    PlatformAdEntry adEntry = new PlatformAdEntry();
                                    adEntry.setAdPlatform(adPlatform);
                                    adEntry.setPosId(adPlacementId);
                                    adEntry.setFullScreenVideoAd(adImpl);
                                    adEntries.add(adEntry);
                                    LogUtils.d(TAG, "[Create third FullScreenVideoAd object success] adPlatform=" + adPlatform + ",adType=" + adType);
                                }
                            } else if (adType == AdType.NATIVE) {
                                // Native items also need the policy to enable native
                                // interstitials; otherwise the item is dropped without a log line.
                                if (AdDisplayPolicy.isUseNative(AdType.NATIVE_INTERSTITIAL)) {
                                    IInterstitialAd adImpl = adPlugin.createNativeInterstitialAd(activity, adPlacementId);
                                    if (adImpl != null) {
                                        PlatformAdEntry adEntry = new PlatformAdEntry();
                                        adEntry.setAdPlatform(adPlatform);
                                        adEntry.setPosId(adPlacementId);
                                        adEntry.setInterstitialAd(adImpl);
                                        adEntries.add(adEntry);
                                        LogUtils.d(TAG, "[Create third NativeInterstitialAd object success] adPlatform=" + adPlatform + ",adType=" + adType);
                                    }
                                }
                            } else if (adType == AdType.INTERSTITIAL) {
                                IInterstitialAd adImpl = adPlugin.createInterstitialAd(activity, adPlacementId);
                                if (adImpl != null) {
                                    PlatformAdEntry adEntry = new PlatformAdEntry();
                                    adEntry.setAdPlatform(adPlatform);
                                    adEntry.setPosId(adPlacementId);
                                    adEntry.setInterstitialAd(adImpl);
                                    adEntries.add(adEntry);
                                    LogUtils.d(TAG, "[Create third InterstitialAd object success] adPlatform=" + adPlatform + ",adType=" + adType);
                                }
                            }
                        } else {
                            LogUtils.w(TAG, "[Create third FullScreenVideoAd failed] The ad plugin is not support AdType:" + adType);
                        }
                    } else {
                        LogUtils.w(TAG, "[Create third FullScreenVideoAd failed] Not found ad plugin:" + adPlatform);
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "[Get third FullScreenVideoAd config is null] " + zeusPosId);
        }
        // The cache timer starts only when at least one entry exists, so an empty position never
        // schedules background loads.
        if (adEntries.size() == 0) {
            LogUtils.e(TAG, "[FullScreenVideoAd error] FullScreenVideoAd plugin list is null.");
        } else {
            // 定期加载缓存全屏视频
            scheduleCaching();
        }
    }

    @Override
    public void destroy() {
        LogUtils.d(TAG, "[FullScreenVideoAd destroy] ");
        // 取消定时器
        cancelTimers();
        listener = null;
        if (fullScreenAd != null) {
            fullScreenAd.setAdListener(null);
            fullScreenAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
        if (adEntries != null) {
            // 循环销毁缓存过的广告对象
            for (PlatformAdEntry adEntry : adEntries) {
                IFullScreenVideoAd adImpl = adEntry.getFullScreenVideoAd();
                if (adImpl != null) {
                    adImpl.setAdListener(null);
                    adImpl.destroy();
                }
                IInterstitialAd interstitialAdImpl = adEntry.getInterstitialAd();
                if (interstitialAdImpl != null) {
                    interstitialAdImpl.setAdListener(null);
                    interstitialAdImpl.destroy();
                }
            }
            adEntries.clear();
        }
    }

    @Override
    public boolean isReady() {
        ready = false;
        if (adEntries != null) {
            for (PlatformAdEntry adEntry : adEntries) {
                IFullScreenVideoAd adImpl = adEntry.getFullScreenVideoAd();
                IInterstitialAd interstitialAdImpl = adEntry.getInterstitialAd();
                if ((adImpl != null && adImpl.isReady()) || (interstitialAdImpl != null && interstitialAdImpl.isReady())) {
                    ready = true;
                    break;
                }
            }
        }
        LogUtils.d(TAG, "[FullScreenVideoAd isReady] " + ready);
        return ready;
    }

    @Override
    public void load() {
        // Clearing showPending means a plain load never auto-shows, even if an earlier loadAndShow
        // was still waiting.
        showPending = false;
        startLoad();
    }

    @Override
    public void loadAndShow() {
        loadAndShow(null);
    }

    @Override
    public void loadAndShow(String scene) {
        LogUtils.d(TAG, "[FullScreenVideoAd loadAndShow] scene=" + scene);
        this.scene = scene;
        if (isReady()) {
            show(scene);
        } else {
            showPending = true;
            startLoad();
        }
    }

    @Override
    public void setAdListener(IZeusFullScreenVideoAdListener adListener) {
        LogUtils.d(TAG, "[Set FullScreenVideoAd listener] " + adListener);
        this.listener = adListener;
    }

    @Override
    public void show() {
        show(null);
    }

    @Override
    public void show(String scene) {
        LogUtils.d(TAG, "[Call show FullScreenVideoAd] scene=" + scene);
        this.scene = scene;
        if (AdDisplayPolicy.getBlockNormalAd()) {
            LogUtils.e(TAG, "[FullScreenVideoAd error] isBlockAd=true.");
            if (listener != null) {
                listener.onAdError(1902, "isBlockAd=true.");
            }
            AdStatsReporter.reportError(AdType.FULLSCREEN_VIDEO, null, 1902, "已屏蔽非激励性广告");
            return;
        }

        if (AdDisplayPolicy.isNoAd()) {
            LogUtils.e(TAG, "[FullScreenVideoAd error] is no general ad.");
            if (listener != null) {
                listener.onAdError(1902, "is no general ad.");
            }
            AdStatsReporter.reportError(AdType.FULLSCREEN_VIDEO, null, 1902, "已限制非激励性广告");
            return;
        }
        if (!AdDisplayPolicy.canShowInterstitial()) {
            LogUtils.e(TAG, "[FullScreenVideoAd error] The FullScreenVideoAd is cd time.");
            if (listener != null) {
                listener.onAdError(1902, "The FullScreenVideoAd is cd time.");
            }
            AdStatsReporter.reportError(AdType.FULLSCREEN_VIDEO, null, 1902, "广告冷却限制时间内，不可展示广告");
            return;
        }

        if (!AdSceneChecker.canShowScene(AdType.FULLSCREEN_VIDEO, scene)) {
            LogUtils.e(TAG, "[FullScreenVideoAd error] the ad scene can not show:" + scene);
            if (listener != null) {
                listener.onAdError(1902, "the ad scene can not show:" + scene);
            }
            AdStatsReporter.reportError(AdType.FULLSCREEN_VIDEO, null, 1902, "广告场景已关闭");
            return;
        }
        // Called for its side effect on the ready field, which the branch below reads.
        isReady();
        if (ready) {
            // The previous pick loses its listener, so only the newly chosen object reports
            // through the relays.
            if (fullScreenAd != null) {
                fullScreenAd.setAdListener(null);
                fullScreenAd = null;
            }
            if (interstitialAd != null) {
                interstitialAd.setAdListener(null);
                interstitialAd = null;
            }
            // 获取其中一个三方广告实现对象
            if (adEntries != null && adEntries.size() > 0) {
                for (PlatformAdEntry adEntry : adEntries) {
                    IFullScreenVideoAd adImpl = adEntry.getFullScreenVideoAd();
                    IInterstitialAd interstitialAdImpl = adEntry.getInterstitialAd();
                    // Within one entry a ready full-screen video wins over its interstitial;
                    // across entries config order decides, e.g. if entry 1 is unready and entries
                    // 2 and 3 are ready, entry 2 is shown.
                    if (adImpl != null && adImpl.isReady()) {
                        // 使用fullScreenAdImpl实现类，直接跳出
                        this.fullScreenAd = adImpl;
                        break;
                    } else if (interstitialAdImpl != null && interstitialAdImpl.isReady()) {
                        // 使用interstitialAdImpl实现类
                        this.interstitialAd = interstitialAdImpl;
                        break;
                    }
                }
            }
            // If the loop found no ready entry, neither branch runs and show returns with no
            // callback or stats report.
            if (fullScreenAd != null) {
                // 上报调用展示事件
                PlatformAdEntry adEntry = findEntry(fullScreenAd);
                if (adEntry != null) {
                    AdsEventInfo adsEventInfo = new AdsEventInfo();
                    adsEventInfo.setEventName("call_show_ad");
                    adsEventInfo.setScene(scene);
                    adsEventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
                    adsEventInfo.setAdPlat(adEntry.getAdPlatform());
                    adsEventInfo.setAdPosId(adEntry.getPosId());
                    adsEventInfo.setZeusPosId(zeusPosId);
                    AdsEventReporter.report(adsEventInfo);
                }
                // The listener is attached right before show so this ad's show and close callbacks
                // reach fullScreenListener.
                fullScreenAd.setAdListener(fullScreenListener);
                fullScreenAd.show(scene);
                // ready is cleared right away, without waiting for onAdShow; the next isReady call
                // recomputes it.
                ready = false;
            } else if (interstitialAd != null) {
                // 上报调用展示事件
                PlatformAdEntry adEntry = findEntry(interstitialAd);
                if (adEntry != null) {
                    AdsEventInfo adsEventInfo = new AdsEventInfo();
                    adsEventInfo.setEventName("call_show_ad");
                    adsEventInfo.setScene(scene);
                    // This event is tagged INTERSTITIAL, unlike the FULLSCREEN_VIDEO type used by
                    // stats and the listener relays.
                    adsEventInfo.setAdType(AdType.INTERSTITIAL);
                    adsEventInfo.setAdPlat(adEntry.getAdPlatform());
                    adsEventInfo.setAdPosId(adEntry.getPosId());
                    adsEventInfo.setZeusPosId(zeusPosId);
                    AdsEventReporter.report(adsEventInfo);
                }
                interstitialAd.setAdListener(interstitialListener);
                interstitialAd.show(scene, false);
                ready = false;
            }
        } else {
            // Reached when no entry reports ready, including after destroy or when the constructor
            // built no entries.
            LogUtils.e(TAG, "[FullScreenVideoAd error] The FullScreenVideoAd is not ready,please load ad first.");
            if (listener != null) {
                listener.onAdError(1902, "The FullScreenVideoAd is not ready,please load ad first.");
            }
            AdStatsReporter.reportError(AdType.FULLSCREEN_VIDEO, null, 1902, "广告未填充，请加载广告且填充后再展示");
        }
    }

    /**
     * Counts the load request in stats immediately, then does the rest on the main thread. There
     * it runs the network, normal-ad block, no-ad, in-flight and throttle checks, each ending with
     * an error. A pass that gets through records lastLoadTime, reports game_load_ad and
     * batch-loads the entries the per-platform policy allows.
     */
    private void startLoad() {
        LogUtils.d(TAG, "[Load FullScreenVideoAd] zeusPosId=" + zeusPosId);
        AdStatsReporter.reportLoad(AdType.FULLSCREEN_VIDEO, null);
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A network failure is the one case reported to the listener as 2004; the stats
                // report still uses 1902.
                if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
                    LogUtils.e(TAG, "[Load FullScreenVideoAd error] net is invalid.");
                    if (listener != null) {
                        listener.onAdError(2004, "FullScreenVideoAd net is invalid.");
                    }
                    AdStatsReporter.reportError(AdType.FULLSCREEN_VIDEO, null, 1902, "网络异常");
                    return;
                }
                if (AdDisplayPolicy.getBlockNormalAd()) {
                    LogUtils.e(TAG, "[FullScreenVideoAd error] isBlockAd=true.");
                    if (listener != null) {
                        listener.onAdError(1902, "isBlockAd=true.");
                    }
                    AdStatsReporter.reportError(AdType.FULLSCREEN_VIDEO, null, 1902, "已屏蔽非激励性广告");
                    return;
                }

                if (AdDisplayPolicy.isNoAd()) {
                    LogUtils.e(TAG, "[FullScreenVideoAd error] is no general ad.");
                    if (listener != null) {
                        listener.onAdError(1902, "is no general ad.");
                    }
                    AdStatsReporter.reportError(AdType.FULLSCREEN_VIDEO, null, 1902, "已限制非激励性广告");
                    return;
                }

                // 如果正在加载过程则不加载
                if (loading) {
                    LogUtils.e(TAG, "[Load FullScreenVideoAd error] FullScreenVideoAd is loading.");
                    if (listener != null) {
                        listener.onAdError(1902, "FullScreenVideoAd is loading.");
                    }
                    AdStatsReporter.reportError(AdType.FULLSCREEN_VIDEO, null, 1902, "正在请求广告...");
                    return;
                }
                // The throttle applies only when a previous pass exists and the clock has moved
                // forward: with the last pass at 5000 ms, a call at 6500 ms is rejected (1500 <
                // 2000), while one at 7200 ms passes and resets lastLoadTime to 7200. If the clock
                // went backwards, the check is skipped.
                if (lastLoadTime > 0 && System.currentTimeMillis() > lastLoadTime) {
                    // 防止频繁调用load接口
                    if (System.currentTimeMillis() - lastLoadTime < 2000L) {
                        LogUtils.e(TAG, "[Load FullScreenVideoAd error] load too frequently.");
                        if (listener != null) {
                            listener.onAdError(1902, "FullScreenVideoAd is load too frequently.");
                        }
                        AdStatsReporter.reportError(AdType.FULLSCREEN_VIDEO, null, 1902, "广告请求频繁");
                        return;
                    }
                }
                // Stamped before the entry list is checked, so even a pass that ends in the
                // empty-list error starts a new 2-second window.
                lastLoadTime = System.currentTimeMillis();
                // 上报调用加载事件
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("game_load_ad");
                adsEventInfo.setScene(scene);
                adsEventInfo.setZeusPosId(zeusPosId);
                adsEventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
                AdsEventReporter.report(adsEventInfo);
                // Entries denied by canShowAd are left out of this batch only; they stay in
                // adEntries and are checked again on the next load or cache pass.
                if (adEntries != null && adEntries.size() > 0) {
                    List<PlatformAdEntry> adEntryList = new ArrayList<>();
                    for (PlatformAdEntry adEntry : adEntries) {
                        // 按广告平台检查是否允许展示
                        AdDisplayPolicy.saveAdPlatform(adEntry.getAdPlatform());
                        if (AdDisplayPolicy.canShowAd()) {
                            adEntryList.add(adEntry);
                        } else {
                            LogUtils.w(TAG, "[The ad platform can not show FullScreenVideoAd] " + adEntry.getAdPlatform());
                        }
                    }
                    LogUtils.d(TAG, "[Loading FullScreenVideoAd] " + adEntryList);
                    // Set before the batch starts so a second load posted meanwhile is rejected;
                    // only onAllReturned clears it.
                    loading = true;
                    AdBatchLoader.BatchCallback batchCallback = new AdBatchLoader.BatchCallback() {
                        @Override
                        public void onAllReturned(List<PlatformAdEntry> successList, List<PlatformAdEntry> failedList, String errorMsg) {
                            loading = false;
                            LogUtils.d(TAG, "[FullScreenVideoAd is all return] successList=" + successList + ",failedList=" + failedList + ",msg=" + errorMsg);
                            // 全部返回通知外部
                            if (successList != null && successList.size() > 0) {
                                ready = true;
                                if (listener != null) {
                                    listener.onAdLoaded();
                                }
                                // 上报
                                AdStatsReporter.reportLoadSuccess(AdType.FULLSCREEN_VIDEO, null);
                                AdsEventInfo adsEventInfo = new AdsEventInfo();
                                adsEventInfo.setEventName("game_load_ad_success");
                                adsEventInfo.setScene(scene);
                                adsEventInfo.setZeusPosId(zeusPosId);
                                adsEventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
                                AdsEventReporter.report(adsEventInfo);
                                // A pending show goes through show(scene), so all policy gates run
                                // again and can still reject it with an error right after
                                // onAdLoaded.
                                if (showPending) {
                                    showPending = false;
                                    show(scene);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onAdError(1902, "FullScreenVideoAd load failed:" + errorMsg);
                                }
                                AdStatsReporter.reportError(AdType.FULLSCREEN_VIDEO, null, 1902, "广告请求失败:" + errorMsg);
                                // 上报
                                AdsEventInfo adsEventInfo = new AdsEventInfo();
                                adsEventInfo.setEventName("game_load_ad_failed");
                                adsEventInfo.setScene(scene);
                                adsEventInfo.setZeusPosId(zeusPosId);
                                adsEventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
                                adsEventInfo.setMsg("FullScreenVideoAd ad load failed:" + errorMsg);
                                AdsEventReporter.report(adsEventInfo);
                            }
                        }
                    };
                    AdBatchLoader batchLoader = new AdBatchLoader(adEntryList, batchCallback);
                    batchLoader.start();
                } else {
                    // Reached when the constructor built no entries or destroy has cleared them; a
                    // list that the policy filtered down to nothing still takes the batch path
                    // above.
                    LogUtils.e(TAG, "[Load FullScreenVideoAd error] FullScreenVideoAd plugin list is null.");
                    if (listener != null) {
                        listener.onAdError(1902, "FullScreenVideoAd plugin list is null.");
                    }
                    AdStatsReporter.reportError(AdType.FULLSCREEN_VIDEO, null, 1902, "请检查广告位ID和广告单元否已配置，或者已被屏蔽广告");

                    // 上报
                    AdsEventInfo failedEventInfo = new AdsEventInfo();
                    failedEventInfo.setEventName("game_load_ad_failed");
                    failedEventInfo.setScene(scene);
                    failedEventInfo.setZeusPosId(zeusPosId);
                    failedEventInfo.setAdType(AdType.FULLSCREEN_VIDEO);
                    failedEventInfo.setMsg("FullScreenVideoAd plugin list is null.");
                    AdsEventReporter.report(failedEventInfo);
                }
            }
        });
    }

    /**
     * Linear lookup by equals; returns null when the object is not in the list or either side is
     * null.
     */
    private PlatformAdEntry findEntry(IFullScreenVideoAd fullScreenAd) {
        if (fullScreenAd != null && adEntries != null) {
            for (PlatformAdEntry adEntry : adEntries) {
                if (fullScreenAd.equals(adEntry.getFullScreenVideoAd())) {
                    return adEntry;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup for interstitial objects, matching only entries that hold one.
     */
    private PlatformAdEntry findEntry(IInterstitialAd interstitialAd) {
        if (interstitialAd != null && adEntries != null) {
            for (PlatformAdEntry adEntry : adEntries) {
                if (interstitialAd.equals(adEntry.getInterstitialAd())) {
                    return adEntry;
                }
            }
        }
        return null;
    }

    /**
     * 撤销定时任务
     */
    private void cancelTimers() {
        // Timer.cancel discards all scheduled tasks, and a cancelled Timer cannot be scheduled
        // again, so the field is nulled to force a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            // A cancelled TimerTask cannot be rescheduled either, so it is replaced as well.
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 定期触发缓存广告
     */
    private void scheduleCaching() {
        // 取消定时器
        cancelTimers();
        // After cancelTimers both fields are null, so these checks always build a fresh Timer and
        // task.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            // Each pass re-caches only entries that the policy allows and that are not yet ready,
            // and skips the whole pass while a manual load is running or an ad is on screen.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer's thread hands each pass to the main thread, where load, show and
                    // destroy change the list and flags read here and pair saveAdPlatform with the
                    // policy check.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        // Posting this same task object reruns run on the main thread, where the
                        // looper check passes.
                        ZeusSDK.getInstance().runOnMainThread(this);
                        return;
                    }
                    if (!loading && !showing && adEntries != null && adEntries.size() > 0) {
                        List<PlatformAdEntry> adEntryList = new ArrayList<>();
                        for (PlatformAdEntry adEntry : adEntries) {
                            // saveAdPlatform must come right before canShowAd, because
                            // canShowAd checks whichever platform was set last.
                            AdDisplayPolicy.saveAdPlatform(adEntry.getAdPlatform());
                            if (AdDisplayPolicy.canShowAd()) {
                                IFullScreenVideoAd adImpl = adEntry.getFullScreenVideoAd();
                                IInterstitialAd interstitialAdImpl = adEntry.getInterstitialAd();
                                // An entry qualifies if either of its objects exists and is
                                // unready, so an already cached ad is not loaded again.
                                if ((adImpl != null && !adImpl.isReady()) ||
                                        (interstitialAdImpl != null && !interstitialAdImpl.isReady())) {
                                    adEntryList.add(adEntry);
                                }
                            } else {
                                LogUtils.w(TAG, "[The ad platform can not show FullScreenVideoAd] " + adEntry.getAdPlatform());
                            }
                        }
                        if (adEntryList.size() > 0) {
                            LogUtils.d(TAG, "[start to cache fullscreen video ad] " + adEntryList);
                            // The cache callback only logs: it leaves ready, loading and the
                            // listener alone, so callers see cached ads only through isReady or
                            // show.
                            AdBatchLoader.BatchCallback batchCallback = new AdBatchLoader.BatchCallback() {
                                @Override
                                public void onAllReturned(List<PlatformAdEntry> successList, List<PlatformAdEntry> failedList, String errorMsg) {
                                    LogUtils.d(TAG, "[to cache fullscreen video ad is all return] successList=" + successList + ",failedList=" + failedList + ",msg=" + errorMsg);
                                }
                            };
                            AdBatchLoader batchLoader = new AdBatchLoader(adEntryList, batchCallback);
                            batchLoader.start();
                        }
                    }
                }
            };
        }
        // The first cache pass runs 10 seconds after construction and then every 30 seconds (for
        // example at 10 s, 40 s, 70 s), on the main thread.
        timer.schedule(timerTask, 10000L, 30000L);
    }
}
