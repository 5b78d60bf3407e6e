/*
 * Manages one Zeus interstitial ad position by wrapping a list of third-party interstitial ads
 * built from configuration. The constructor creates one ad object per usable config entry, keeping
 * config order. load() and loadAndShow() pass through loadAd(), which checks network and policy
 * gates on the main thread, filters entries by platform policy and hands the rest to AdLoader. Its
 * callback sets ready and, when showWhenLoaded is set, calls show(). show() checks the display
 * policy, picks the first ready ad in list order and attaches platformListener, which forwards
 * platform events to the app listener and the stats reporters.
 */
package com.zeus.ads.impl.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.interstitial.IZeusInterstitialAd;
import com.zeus.ads.api.interstitial.IZeusInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.utils.NetworkUtils;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.impl.event.report.AdsEventReporter;
import com.zeus.ads.impl.stats.AdStatsReporter;
import com.zeus.ads.impl.core.AppContextHolder;
import com.zeus.ads.impl.core.session.AdSessionHelper;
import com.zeus.ads.impl.strategy.AdDisplayPolicy;
import com.zeus.ads.impl.strategy.AdPluginManager;
import com.zeus.ads.impl.strategy.AdSceneChecker;
import com.zeus.ads.impl.core.strategy.config.AdConfigItem;
import com.zeus.ads.impl.core.strategy.config.AdConfigLoader;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Zeus 插屏广告实现类
 */
public class ZeusInterstitialAdImpl implements IZeusInterstitialAd {
    private static final String TAG = ZeusInterstitialAdImpl.class.getName();

    // 广告列表
    private List<ThirdAdEntry> adList;
    // 广告位ID
    private String zeusPosId;
    /**
     * Scene from the latest show or loadAndShow call; null after the no-argument overloads, and
     * reused by later load events and platform callbacks.
     */
    private String scene;
    // 是否正在请求广告
    private boolean loading;
    // 是否已填充广告
    private boolean ready;
    // 是否加载完成后立即展示
    private boolean showWhenLoaded;

    // 上次开始请求广告的时间，用于限制请求频率
    private long lastLoadTime;
    // 广告监听回调
    private IZeusInterstitialAdListener adListener;
    // 当前展示的广告
    private IInterstitialAd currentAd;

    /**
     * 创建插屏广告
     *
     * @param context   上下文
     * @param zeusPosId 插屏广告位ID
     */
    public ZeusInterstitialAdImpl(Activity context, String zeusPosId) {
        // Only builds the ad objects and requests nothing; adList keeps config order, which later
        // decides which ready ad show() picks first.
        LogUtils.d(TAG, "[Create ZeusInterstitialAd] zeusPosId=" + zeusPosId);
        this.zeusPosId = zeusPosId;
        adList = new ArrayList<>();

        // A null or empty config leaves adList empty, so the instance still exists but every later
        // load fails with the plugin-list error.
        List<AdConfigItem> configList = AdConfigLoader.getAdConfigs(zeusPosId, AdType.INTERSTITIAL);
        LogUtils.d(TAG, "[Get third InterstitialAd config] " + configList);
        if (configList != null && configList.size() > 0) {
            Map<AdPlatform, IAdPlugin> pluginMap = AdPluginManager.getInstance().getPluginMap();
            if (pluginMap != null) {
                for (AdConfigItem item : configList) {
                    AdPlatform adPlatform = item.getAdPlatform();
                    AdType adType = item.getAdType();
                    String posid = item.getSourcePosId();
                    // The plugin is looked up by the config entry's platform; an entry whose
                    // platform has no registered plugin is skipped with a warning.
                    IAdPlugin plugin = pluginMap.get(adPlatform);
                    LogUtils.d(TAG, "[Start create third InterstitialAd] adPlatform=" + adPlatform + ",adType=" + adType);
                    if (plugin == null) {
                        LogUtils.w(TAG, "[Create third InterstitialAd failed] Not found ad plugin:" + adPlatform);
                        continue;
                    }
                    if (!plugin.isSupport(adType)) {
                        LogUtils.w(TAG, "[Create third InterstitialAd failed] The ad plugin is not support AdType:" + adType);
                        continue;
                    }

                    LogUtils.d(TAG, "[Start create third InterstitialAd object] adPlatform=" + adPlatform + ",adType=" + adType);
                    // NATIVE entries become ads only when the display policy allows native
                    // interstitials, and are otherwise skipped without a log line; supported types
                    // other than NATIVE and INTERSTITIAL are ignored.
                    if (adType == AdType.NATIVE) {
                        if (AdDisplayPolicy.isUseNative(AdType.NATIVE_INTERSTITIAL)) {
                            // The native variant comes back as an IInterstitialAd, so native and
                            // regular entries share one list and one load and show path.
                            IInterstitialAd interstitialAd = plugin.createNativeInterstitialAd(context, posid);
                            if (interstitialAd != null) {
                                ThirdAdEntry adInfo = new ThirdAdEntry();
                                adInfo.setAdPlatform(adPlatform);
                                adInfo.setPosId(posid);
                                adInfo.setInterstitialAd(interstitialAd);
                                adList.add(adInfo);
                                LogUtils.d(TAG, "[Create third NativeInterstitialAd object success] adPlatform=" + adPlatform + ",adType=" + adType);
                            }
                        }
                    } else if (adType == AdType.INTERSTITIAL) {
                        IInterstitialAd interstitialAd = plugin.createInterstitialAd(context, posid);
                        if (interstitialAd != null) {
                            ThirdAdEntry adInfo = new ThirdAdEntry();
                            adInfo.setAdPlatform(adPlatform);
                            adInfo.setPosId(posid);
                            adInfo.setInterstitialAd(interstitialAd);
                            adList.add(adInfo);
                            LogUtils.d(TAG, "[Create third InterstitialAd object success] adPlatform=" + adPlatform + ",adType=" + adType);
                        }
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "[Get third InterstitialAd config is null] " + zeusPosId);
        }

        // Only logs; the constructor does not fail on an empty list.
        if (adList.size() == 0) {
            LogUtils.e(TAG, "[InterstitialAd error] InterstitialAd plugin list is null.");
        }
    }

    /**
     * 第三方插屏广告回调
     */
    private IInterstitialAdListener platformListener = new IInterstitialAdListener() {
        // Runs when a platform ad is actually displayed; only this point clears ready and starts
        // the interstitial cooldown that canShowInterstitial later checks.
        @Override
        public void onAdShow(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG, "[on InterstitialAd show] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            // Reports with the scene field as it is now, which is the scene from the most recent
            // show call.
            AdStatsReporter.reportShow(AdType.INTERSTITIAL, scene);
            ready = false;
            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                // An empty scene is passed on as an empty string, so the app listener never gets a
                // null scene.
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onAdShow(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
            // The cooldown starts when the ad is displayed, not when show() was called, so a show
            // that never displays starts no cooldown.
            AdDisplayPolicy.setInterstitialCdTime();
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String sourcePosId) {
            // Closing forwards the event and marks session interaction but leaves ready and the
            // cooldown as they are.
            LogUtils.d(TAG, "[on InterstitialAd close] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onAdClose(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
        }

        @Override
        public void onAdClick(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG, "[on InterstitialAd click] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            AdStatsReporter.reportClick(AdType.INTERSTITIAL, scene);
            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(!TextUtils.isEmpty(scene) ? scene : "");
                adListener.onAdClick(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
        }

        @Override
        public void onAdReward(AdPlatform adPlatform, String sourcePosId) {
            // 可忽略。激励式广告回调。
        }

        @Override
        public void onAdRewardFailed(AdPlatform adPlatform, String sourcePosId) {
            // 可忽略。激励式广告回调。
        }

        @Override
        public void onAdError(int code, String msg) {
            // The app listener always gets 1402, with the platform's own code and message embedded
            // in the text, e.g. code=3 and msg "no fill" become "[code=3,msg=no fill]".
            LogUtils.e(TAG, "[on InterstitialAd error] code=" + code + ",msg=" + msg);
            AdStatsReporter.reportError(AdType.INTERSTITIAL, null, code, msg);
            if (adListener != null) {
                adListener.onAdError(1402, "[code=" + code + ",msg=" + msg + "]");
            }
        }
    };

    /**
     * 根据插屏广告，获取广告平台信息
     *
     * @param interstitialAd 插屏广告实例
     * @return ThirdAdEntry 插屏广告平台信息
     */
    private ThirdAdEntry findAdInfo(IInterstitialAd interstitialAd) {
        // Matches by equals against each entry's ad object and returns null for a null ad or one
        // that is not in adList.
        if (interstitialAd != null && adList != null) {
            for (ThirdAdEntry adInfo : adList) {
                if (interstitialAd.equals(adInfo.getInterstitialAd())) {
                    return adInfo;
                }
            }
        }
        return null;
    }

    @Override
    public void destroy() {
        // The app listener is cleared first, so callbacks from ads being torn down no longer reach
        // the app.
        LogUtils.d(TAG, "[InterstitialAd destroy] ");
        adListener = null;
        if (currentAd != null) {
            currentAd.setAdListener(null);
            currentAd = null;
        }

        if (adList != null) {
            for (ThirdAdEntry adInfo : adList) {
                IInterstitialAd interstitialAd = adInfo.getInterstitialAd();
                if (interstitialAd != null) {
                    interstitialAd.setAdListener(null);
                    interstitialAd.destroy();
                }
            }
            // With adList empty, later isReady calls return false and load reports the plugin-list
            // error.
            adList.clear();
        }
    }

    @Override
    public boolean isReady() {
        // Recomputes ready from the platform ads on every call, overwriting whatever the load
        // callback set; show() relies on this side effect.
        ready = false;
        for (ThirdAdEntry adInfo : adList) {
            IInterstitialAd interstitialAd = adInfo.getInterstitialAd();
            if (interstitialAd != null && interstitialAd.isReady()) {
                ready = true;
                break;
            }
        }

        LogUtils.d(TAG, "[InterstitialAd isReady] " + ready);
        return ready;
    }

    @Override
    public void load() {
        // Clears any pending auto-show, so calling load while an earlier loadAndShow is still
        // loading cancels that show even though this load is rejected as already loading.
        showWhenLoaded = false;
        loadAd();
    }

    @Override
    public void loadAndShow() {
        loadAndShow(null);
    }

    @Override
    public void loadAndShow(String scene) {
        LogUtils.d(TAG, "[InterstitialAd loadAndShow] scene=" + scene);
        // The scene is stored before the readiness check, so an auto-show after loading uses this
        // scene.
        this.scene = scene;
        if (isReady()) {
            show(scene);
        } else {
            // If the load is rejected because one is already in progress, this flag stays set and
            // the in-progress load still shows the ad on success.
            showWhenLoaded = true;
            loadAd();
        }
    }

    @Override
    public void setAdListener(IZeusInterstitialAdListener listener) {
        LogUtils.d(TAG, "[Set InterstitialAd listener] " + listener);
        adListener = listener;
    }

    @Override
    public void show() {
        show(null);
    }

    @Override
    public void show(String scene) {
        LogUtils.d(TAG, "[Call show InterstitialAd] scene=" + scene);
        // The scene is stored even when a gate below rejects the call, so later load events carry
        // it too.
        this.scene = scene;
        // Gates run in a fixed order (block, no-ad, cooldown, scene) and the first one that fails
        // decides the error; only the cooldown report includes the scene.
        if (AdDisplayPolicy.getBlockNormalAd()) {
            LogUtils.e(TAG, "[InterstitialAd error] isBlockAd=true.");
            if (adListener != null) {
                adListener.onAdError(1402, "isBlockAd=true.");
            }
            AdStatsReporter.reportError(AdType.INTERSTITIAL, null, 1402, "已屏蔽非激励性广告");
        } else if (AdDisplayPolicy.isNoAd()) {
            LogUtils.e(TAG, "[InterstitialAd error] is no general ad.");
            if (adListener != null) {
                adListener.onAdError(1402, "is no general ad.");
            }
            AdStatsReporter.reportError(AdType.INTERSTITIAL, null, 1402, "已限制非激励性广告");
        } else if (!AdDisplayPolicy.canShowInterstitial()) {
            LogUtils.e(TAG, "[InterstitialAd error] The InterstitialAd is cd time.");
            if (adListener != null) {
                adListener.onAdError(1402, "The InterstitialAd is cd time.");
            }
            AdStatsReporter.reportError(AdType.INTERSTITIAL, scene, 1402, "广告冷却限制时间内，不可展示广告");
        } else if (!AdSceneChecker.canShowScene(AdType.INTERSTITIAL, scene)) {
            LogUtils.e(TAG, "[InterstitialAd error] the ad scene can not show:" + scene);
            if (adListener != null) {
                adListener.onAdError(1402, "the ad scene can not show:" + scene);
            }
            AdStatsReporter.reportError(AdType.INTERSTITIAL, null, 1402, "广告场景已关闭");
        } else {
            // Called for its side effect of refreshing the ready field read on the next line.
            isReady();
            if (!ready) { // 必须填充后才允许显示广告
                LogUtils.e(TAG, "[InterstitialAd error] The InterstitialAd is not ready,please load ad first.");
                if (adListener != null) {
                    adListener.onAdError(1402, "The InterstitialAd is not ready,please load ad first.");
                }
                AdStatsReporter.reportError(AdType.INTERSTITIAL, null, 1402, "广告未填充，请加载广告且填充后再展示");
                return;
            }

            // Detaches the previously shown ad so its late callbacks no longer go through
            // platformListener.
            if (currentAd != null) {
                currentAd.setAdListener(null);
                currentAd = null;
            }

            if (adList != null && adList.size() > 0) {
                // The first ready ad in adList order wins; with entries [A not ready, B ready, C
                // ready], B is shown.
                for (ThirdAdEntry adInfo : adList) {
                    IInterstitialAd interstitialAd = adInfo.getInterstitialAd();
                    if (interstitialAd != null && interstitialAd.isReady()) {
                        currentAd = interstitialAd;
                        break;
                    }
                }
            }

            if (currentAd != null) {
                // The call_show_ad event needs platform and position ID, which come from the
                // matching entry.
                ThirdAdEntry adInfo = findAdInfo(currentAd);
                if (adInfo != null) {
                    AdsEventInfo eventInfo = new AdsEventInfo();
                    eventInfo.setEventName("call_show_ad");
                    eventInfo.setScene(scene);
                    eventInfo.setAdType(AdType.INTERSTITIAL);
                    eventInfo.setAdPlat(adInfo.getAdPlatform());
                    eventInfo.setAdPosId(adInfo.getPosId());
                    eventInfo.setZeusPosId(zeusPosId);
                    AdsEventReporter.report(eventInfo);
                }
                // The listener is attached before show so the show, click and close callbacks of
                // this ad are caught.
                currentAd.setAdListener(platformListener);
                currentAd.show(scene, false);
                // Cleared at once so a second show call before onAdShow must pass the isReady
                // check again.
                ready = false;
            }
        }
    }

    /**
     * 加载插屏广告
     */
    private void loadAd() {
        LogUtils.d(TAG, "[Load InterstitialAd] zeusPosId=" + zeusPosId);
        // The load is counted in stats before any gate runs, so rejected loads are counted as
        // well.
        AdStatsReporter.reportLoad(AdType.INTERSTITIAL, null);
        // All gates and state changes run on the main thread, which keeps the loading and
        // lastLoadTime checks in one sequence with the load callback.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
                    LogUtils.e(TAG, "[Load InterstitialAd error] net is invalid.");
                    if (adListener != null) {
                        adListener.onAdError(2004, "InterstitialAd net is invalid.");
                    }
                    AdStatsReporter.reportError(AdType.INTERSTITIAL, null, 1402, "网络异常");
                } else if (AdDisplayPolicy.getBlockNormalAd()) {
                    LogUtils.e(TAG, "[InterstitialAd error] isBlockAd=true.");
                    if (adListener != null) {
                        adListener.onAdError(1402, "isBlockAd=true.");
                    }
                    AdStatsReporter.reportError(AdType.INTERSTITIAL, null, 1402, "已屏蔽非激励性广告");
                } else if (AdDisplayPolicy.isNoAd()) {
                    LogUtils.e(TAG, "[InterstitialAd error] is no general ad.");
                    if (adListener != null) {
                        adListener.onAdError(1402, "is no general ad.");
                    }
                    AdStatsReporter.reportError(AdType.INTERSTITIAL, null, 1402, "已限制非激励性广告");
                } else if (loading) {
                    LogUtils.e(TAG, "[Load InterstitialAd error] InterstitialAd is loading.");
                    if (adListener != null) {
                        adListener.onAdError(1402, "InterstitialAd is loading.");
                    }
                    AdStatsReporter.reportError(AdType.INTERSTITIAL, null, 1402, "正在请求广告...");
                } else if (lastLoadTime > 0 && System.currentTimeMillis() > lastLoadTime
                        && System.currentTimeMillis() - lastLoadTime < 2000) {
                    if (adListener != null) {
                        adListener.onAdError(1402, "InterstitialAd is load too frequently.");
                    }
                    AdStatsReporter.reportError(AdType.INTERSTITIAL, null, 1402, "广告请求频繁");
                } else {
                    // The time is recorded once all gates pass, before platform filtering, so an
                    // attempt whose platforms are all filtered out still counts for throttling.
                    lastLoadTime = System.currentTimeMillis();
                    AdsEventInfo eventInfo = new AdsEventInfo();
                    eventInfo.setEventName("game_load_ad");
                    eventInfo.setScene(scene);
                    eventInfo.setZeusPosId(zeusPosId);
                    eventInfo.setAdType(AdType.INTERSTITIAL);
                    AdsEventReporter.report(eventInfo);

                    // adListTemp can end up empty when every platform is refused; it is still
                    // passed to AdLoader.
                    if (adList != null && adList.size() > 0) {
                        List<ThirdAdEntry> adListTemp = new ArrayList<>();
                        for (ThirdAdEntry adInfo : adList) {
                            // canShowAd takes no argument and judges the platform set
                            // here, so these two calls must stay in this order.
                            AdDisplayPolicy.saveAdPlatform(adInfo.getAdPlatform());
                            if (!AdDisplayPolicy.canShowAd()) {
                                LogUtils.w(TAG, "[The ad platform can not show InterstitialAd] " + adInfo.getAdPlatform());
                                continue;
                            }
                            adListTemp.add(adInfo);
                        }

                        LogUtils.d(TAG, "[Loading InterstitialAd] " + adListTemp);
                        // Stays true until onLoadComplete runs, so every load in between is
                        // rejected with the is-loading error.
                        loading = true;
                        AdLoader adLoader = new AdLoader(adListTemp, new AdLoader.LoadCallback() {
                            @Override
                            public void onLoadComplete(List<ThirdAdEntry> successList, List<ThirdAdEntry> failedList, String msg) {
                                // One successful platform is enough for the whole load to count as
                                // successful.
                                loading = false;
                                LogUtils.d(TAG, "[InterstitialAd is all return] successList=" + successList + ",failedList=" + failedList + ",msg=" + msg);
                                if (successList != null && successList.size() > 0) {
                                    // Set directly here, though the next isReady call recomputes
                                    // it from the platform ads.
                                    ready = true;
                                    if (adListener != null) {
                                        adListener.onAdLoaded();
                                    }
                                    AdStatsReporter.reportLoadSuccess(AdType.INTERSTITIAL, null);
                                    AdsEventInfo successEventInfo = new AdsEventInfo();
                                    successEventInfo.setEventName("game_load_ad_success");
                                    successEventInfo.setScene(scene);
                                    successEventInfo.setZeusPosId(zeusPosId);
                                    successEventInfo.setAdType(AdType.INTERSTITIAL);
                                    AdsEventReporter.report(successEventInfo);

                                    // The flag is cleared before show so that show and a later
                                    // completion cannot trigger the same auto-show twice; show
                                    // re-runs all policy gates.
                                    if (showWhenLoaded) {
                                        showWhenLoaded = false;
                                        show(scene);
                                    }
                                } else {
                                    // Every platform failing yields one error carrying AdLoader's
                                    // combined message.
                                    if (adListener != null) {
                                        adListener.onAdError(1402, "InterstitialAd load failed:" + msg);
                                    }
                                    AdStatsReporter.reportError(AdType.INTERSTITIAL, null, 1402, "广告请求失败:" + msg);
                                    AdsEventInfo failedEventInfo = new AdsEventInfo();
                                    failedEventInfo.setEventName("game_load_ad_failed");
                                    failedEventInfo.setScene(scene);
                                    failedEventInfo.setZeusPosId(zeusPosId);
                                    failedEventInfo.setAdType(AdType.INTERSTITIAL);
                                    failedEventInfo.setMsg("InterstitialAd ad load failed:" + msg);
                                    AdsEventReporter.report(failedEventInfo);
                                }
                            }
                        });
                        adLoader.start();
                    } else {
                        // Reached when adList is empty: no usable config or plugin at
                        // construction, or after destroy.
                        LogUtils.e(TAG, "[Load InterstitialAd error] InterstitialAd plugin list is null.");
                        if (adListener != null) {
                            adListener.onAdError(1402, "InterstitialAd plugin list is null.");
                        }
                        AdStatsReporter.reportError(AdType.INTERSTITIAL, null, 1402, "请检查广告位ID和广告单元否已配置，或者已被屏蔽广告");
                        AdsEventInfo failedEventInfo = new AdsEventInfo();
                        failedEventInfo.setEventName("game_load_ad_failed");
                        failedEventInfo.setScene(scene);
                        failedEventInfo.setZeusPosId(zeusPosId);
                        failedEventInfo.setAdType(AdType.INTERSTITIAL);
                        failedEventInfo.setMsg("InterstitialAd plugin list is null.");
                        AdsEventReporter.report(failedEventInfo);
                    }
                }
            }
        });
    }

}
