/*
 * Wraps one or more third-party native ads behind a single facade for one position ID. At
 * construction it reads the ad config for that ID and, for each config entry whose platform plugin
 * exists and supports the type, asks the plugin to create a platform ad, which it keeps in order
 * in adItems. A load call runs on the main thread: it passes gate checks, then hands the eligible
 * items to NativeAdLoader and records the result in ready. show picks the first ready platform ad,
 * attaches platformListener and draws it into the container, and platformListener forwards
 * platform callbacks to the app listener. The ready, loading, showWhenLoaded, scene and nativeAd
 * fields are shared between these paths, so setAdListener should come before load, loadAndShow or
 * show, and destroy ends the instance.
 */
package com.zeus.ads.impl.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.nativead.IZeusNativeAd;
import com.zeus.ads.api.nativead.IZeusNativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.utils.DimensUtils;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 原生广告实现类（对外）
 */
public class NativeAdImpl implements IZeusNativeAd {
    private static final String TAG = NativeAdImpl.class.getName();

    /**
     * Held weakly so this object does not keep the activity alive; show passes the referenced
     * activity to the platform ad, and destroy uses it to detach the container.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Either an overlay built by the position constructor or a view group supplied by the caller;
     * removeContainer sets it to null, after which hide skips it.
     */
    private ViewGroup container;
    private String zeusPosId;
    /**
     * One item per platform ad that was created, in config order; that order decides which ready
     * ad show picks first.
     */
    private List<NativeAdItem> adItems;
    private IZeusNativeAdListener listener;
    /**
     * Overwritten by every isReady call and cleared after a successful show, so it reflects the
     * last check rather than a lasting state.
     */
    private boolean ready;
    /**
     * Set just before the loader starts and cleared in its finish callback; while true,
     * requestLoad rejects new requests.
     */
    private boolean loading;
    /**
     * Set by loadAndShow when nothing is ready, so the finish callback calls show once; load
     * clears it.
     */
    private boolean showWhenLoaded;
    /**
     * The scene from the last show or loadAndShow call, reused in stats, event reports and the
     * AdsInfo sent to the listener.
     */
    private String scene;
    /**
     * Time of the last load that passed all checks; zero means none yet, which turns off the
     * two-second throttle.
     */
    private long lastLoadTime;
    /**
     * The platform ad currently displayed, or null; it is the only ad that has platformListener
     * attached.
     */
    private INativeAd nativeAd;

    /**
     * Builds an overlay placed at x, y with the given size on top of the activity's content view,
     * then creates the platform ads at that size.
     */
    public NativeAdImpl(Activity activity, String posId, int x, int y, int width, int height) {
        LogUtils.d(TAG, "[Create ZeusNativeAd] " + posId);
        FrameLayout contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        //建立占位广告单元
        FrameLayout container = new FrameLayout(activity);
        // The overlay starts hidden, and hide puts it back to GONE after each display.
        container.setVisibility(View.GONE);
        contentView.removeView(container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Right and bottom margins pin the box to the given size; for a 1080x1920 window with
        // x=40, width=1000, y=100, height=300, the margins are 40, 100, 40 and 1520.
        params.setMargins(x, y, DimensUtils.getWindowWidth(activity) - x - width, DimensUtils.getWindowHeight(activity) - y - height);
        contentView.addView(container, params);
        this.container = container;
        createAds(activity, posId, width, height);
    }

    /**
     * Uses the caller's container and its measured size; on a view that has not been measured yet,
     * both values are 0 and are passed to the plugins as is.
     */
    public NativeAdImpl(Activity activity, String posId, ViewGroup container) {
        this.container = container;
        createAds(activity, posId, container.getMeasuredWidth(), container.getMeasuredHeight());
    }

    /**
     * Turns each platform callback into an AdsInfo carrying the platform, source position, this
     * zeusPosId and the scene, with an empty string in place of a null scene. Click, close and
     * show also count as a session interaction, but an error does not.
     */
    private INativeAdListener platformListener = new INativeAdListener() {

        @Override
        public void onAdClick(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG, "[on NativeAd click] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            AdStatsReporter.reportClick(AdType.NATIVE, scene);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(TextUtils.isEmpty(scene) ? "" : scene);
                listener.onAdClick(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG, "[on NativeAd close] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(TextUtils.isEmpty(scene) ? "" : scene);
                listener.onAdClose(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
        }

        @Override
        public void onAdError(int errCode, String errMsg) {
            LogUtils.e(TAG, "[on NativeAd error] code=" + errCode + ",msg=" + errMsg);
            AdStatsReporter.reportError(AdType.NATIVE, null, errCode, errMsg);
            if (listener != null) {
                // Every platform error reaches the app as code 1502, with the platform's own code
                // and message folded into the text.
                listener.onAdError(1502, "[code=" + errCode + ",msg=" + errMsg + "]");
            }
        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG, "[on NativeAd show] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);
            AdStatsReporter.reportShow(AdType.NATIVE, scene);
            if (listener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene(TextUtils.isEmpty(scene) ? "" : scene);
                listener.onAdShow(adsInfo);
            }
            AdSessionHelper.onAdInteraction();
        }
    };

    /**
     * Matches by equals against each item's ad and returns the first match; returns null for a
     * null ad, no list, or no match.
     */
    private NativeAdItem findItem(INativeAd ad) {
        if (ad == null || adItems == null) {
            return null;
        }
        for (NativeAdItem item : adItems) {
            if (ad.equals(item.getAd())) {
                return item;
            }
        }
        return null;
    }

    /**
     * For each config entry it looks up the plugin by platform, skips the entry when the plugin is
     * missing or does not support the type, and only the NATIVE type leads to a create call. For
     * example, entries A, B and C where B's plugin is missing give adItems [A, C]. An empty result
     * is only logged; the failure shows up later when load reports an empty plugin list.
     */
    private void createAds(Activity activity, String zeusPosId, int width, int height) {
        activityRef = new WeakReference<>(activity);
        this.zeusPosId = zeusPosId;
        // Always non-null after construction; isReady walks it without a null check.
        adItems = new ArrayList<>();
        //加载广告配置
        List<AdConfigItem> configItemList = AdConfigLoader.getAdConfigs(zeusPosId, AdType.NATIVE);
        LogUtils.d(TAG, "[Get third NativeAd config] " + configItemList);
        if (configItemList != null && configItemList.size() > 0) {
            //获取渠道插件列表
            Map<AdPlatform, IAdPlugin> pluginMap = AdPluginManager.getInstance().getPluginMap();
            if (pluginMap != null) {
                for (AdConfigItem configItem : configItemList) {
                    AdPlatform platform = configItem.getAdPlatform();
                    AdType type = configItem.getAdType();
                    String sourcePosId = configItem.getSourcePosId();
                    IAdPlugin plugin = pluginMap.get(platform);
                    LogUtils.d(TAG, "[Start create third NativeAd] adPlatform=" + platform + ",adType=" + type);
                    if (plugin == null) {
                        LogUtils.w(TAG, "[Create third NativeAd failed] Not found ad plugin:" + platform);
                        continue;
                    }
                    if (plugin.isSupport(type)) {
                        LogUtils.d(TAG, "[Start create third NativeAd object] adPlatform=" + platform + ",adType=" + type);
                        INativeAd ad = null;
                        if (type == AdType.NATIVE) {
                            ad = plugin.createNativeAd(activity, sourcePosId, width, height);
                        }

                        if (ad != null) {
                            NativeAdItem item = new NativeAdItem();
                            item.setPlatform(platform);
                            item.setPosId(sourcePosId);
                            item.setAd(ad);
                            adItems.add(item);
                            LogUtils.d(TAG, "[Create third NativeAd object success] adPlatform=" + platform + ",adType=" + type);
                        }
                    } else {
                        LogUtils.w(TAG, "[Create third NativeAd failed] The ad plugin is not support AdType:" + type);
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "[Get third NativeAd config is null] " + zeusPosId);
        }

        if (adItems.size() == 0) {
            LogUtils.e(TAG, "[NativeAd error] NativeAd plugin list is null.");
        }
    }

    /**
     * The load stat is reported on the calling thread, but all checks and the state they change
     * run on the main thread. The checks run in a fixed order: network, channel block, package
     * block, a load in progress, then the throttle. A failed check reports an error and returns,
     * leaving lastLoadTime unchanged.
     */
    private void requestLoad() {
        LogUtils.d(TAG, "[Load NativeAd] zeusPosId=" + zeusPosId);
        AdStatsReporter.reportLoad(AdType.NATIVE, null);
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //网络异常
                if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
                    LogUtils.e(TAG, "[Load NativeAd error] net is invalid.");
                    if (listener != null) {
                        // The listener gets code 2004 for a network failure, while the stats
                        // report uses 1502.
                        listener.onAdError(2004, "NativeAd net is invalid.");
                    }
                    AdStatsReporter.reportError(AdType.NATIVE, null, 1502, "网络异常");
                    return;
                }
                //渠道维度屏蔽非激励性广告
                if (AdDisplayPolicy.getBlockNormalAd()) {
                    LogUtils.e(TAG, "[Load NativeAd error] isBlockAd=true.");
                    if (listener != null) {
                        listener.onAdError(1502, "isBlockAd=true.");
                    }
                    AdStatsReporter.reportError(AdType.NATIVE, null, 1502, "已屏蔽非激励性广告");
                    return;
                }
                //N包维度屏蔽非激励性广告
                if (AdDisplayPolicy.isNoAd()) {
                    LogUtils.e(TAG, "[Load NativeAd error] is no general ad.");
                    if (listener != null) {
                        listener.onAdError(1502, "is no general ad.");
                    }
                    AdStatsReporter.reportError(AdType.NATIVE, null, 1502, "已限制非激励性广告");
                    return;
                }
                //正在加载广告时拦截
                if (loading) {
                    LogUtils.e(TAG, "[Load NativeAd error] NativeAd is loading.");
                    if (listener != null) {
                        listener.onAdError(1502, "NativeAd is loading.");
                    }
                    AdStatsReporter.reportError(AdType.NATIVE, null, 1502, "正在请求广告...");
                    return;
                }
                //短时间内连续调用广告进行频控拦截
                if (lastLoadTime > 0 && System.currentTimeMillis() > lastLoadTime
                        && (System.currentTimeMillis() - lastLoadTime < 2 * 1000)) {
                    if (listener != null) {
                        listener.onAdError(1502, "NativeAd is load too frequently.");
                    }
                    AdStatsReporter.reportError(AdType.NATIVE, null, 1502, "广告请求频繁");
                    return;
                }

                // Stamped only after every check passes, so rejected calls do not extend the
                // two-second window.
                lastLoadTime = System.currentTimeMillis();

                //统计事件
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("game_load_ad");
                adsEventInfo.setScene(scene);
                adsEventInfo.setZeusPosId(zeusPosId);
                adsEventInfo.setAdType(AdType.NATIVE);
                AdsEventReporter.report(adsEventInfo);

                if (adItems != null && adItems.size() > 0) {
                    List<NativeAdItem> loadingList = new ArrayList<>();
                    // The platform is saved before each canShowAd check, so the check runs once
                    // per item right after that item's platform is recorded; items that fail are
                    // left out of this load but stay in adItems.
                    for (NativeAdItem nativeAdItem : adItems) {
                        //保存渠道标签
                        AdDisplayPolicy.saveAdPlatform(nativeAdItem.getPlatform());
                        //判断广告流控
                        if (!AdDisplayPolicy.canShowAd()) {
                            LogUtils.w(TAG, "[The ad platform can not show NativeAd] " + nativeAdItem.getPlatform());
                            continue;
                        }
                        loadingList.add(nativeAdItem);
                    }

                    LogUtils.d(TAG, "[Loading NativeAd] " + loadingList);
                    // Set before the loader starts, so a second request before the callback
                    // arrives is rejected as already loading.
                    loading = true;
                    NativeAdLoader loader = new NativeAdLoader(loadingList, new NativeAdLoader.LoadCallback() {
                        @Override
                        public void onLoadFinished(List<NativeAdItem> successList, List<NativeAdItem> failedList, String msg) {
                            loading = false;
                            LogUtils.d(TAG, "[NativeAd is all return] successList=" + successList + ",failedList=" + failedList + ",msg=" + msg);
                            if (successList != null && successList.size() > 0) {
                                ready = true;
                                if (listener != null) {
                                    listener.onAdLoaded();
                                }
                                AdStatsReporter.reportLoadSuccess(AdType.NATIVE, null);
                                //填充统计（成功）
                                AdsEventInfo adsEventInfo = new AdsEventInfo();
                                adsEventInfo.setEventName("game_load_ad_success");
                                adsEventInfo.setScene(scene);
                                adsEventInfo.setZeusPosId(zeusPosId);
                                adsEventInfo.setAdType(AdType.NATIVE);
                                AdsEventReporter.report(adsEventInfo);
                                if (showWhenLoaded) {
                                    showWhenLoaded = false;
                                    show(scene);
                                }
                            } else {
                                // Reached when no platform filled; the loader's message is passed
                                // on in both the listener error and the stats.
                                if (listener != null) {
                                    listener.onAdError(1502, "NativeAd load failed:" + msg);
                                }
                                AdStatsReporter.reportError(AdType.NATIVE, null, 1502, "广告请求失败:" + msg);
                                //填充统计（失败）
                                AdsEventInfo adsEventInfo = new AdsEventInfo();
                                adsEventInfo.setEventName("game_load_ad_failed");
                                adsEventInfo.setScene(scene);
                                adsEventInfo.setZeusPosId(zeusPosId);
                                adsEventInfo.setAdType(AdType.NATIVE);
                                adsEventInfo.setMsg("NativeAd load failed:" + msg);
                                AdsEventReporter.report(adsEventInfo);
                            }
                        }
                    });
                    loader.start();
                } else {
                    // Reached when construction created no platform ads.
                    LogUtils.e(TAG, "[Load NativeAd error] NativeAd plugin list is null.");
                    if (listener != null) {
                        listener.onAdError(1502, "NativeAd plugin list is null.");
                    }
                    AdStatsReporter.reportError(AdType.NATIVE, null, 1502, "请检查广告位ID和广告单元否已配置，或者已被屏蔽广告");
                    //填充统计（失败）
                    adsEventInfo = new AdsEventInfo();
                    adsEventInfo.setEventName("game_load_ad_failed");
                    adsEventInfo.setScene(scene);
                    adsEventInfo.setZeusPosId(zeusPosId);
                    adsEventInfo.setAdType(AdType.NATIVE);
                    adsEventInfo.setMsg("NativeAd plugin list is null.");
                    AdsEventReporter.report(adsEventInfo);
                }
            }
        });
    }

    /**
     * Detaches the container from the activity's content view, empties it and drops the reference,
     * so later hide and destroy calls leave it alone.
     */
    public void removeContainer(Activity activity) {
        if (activity == null || container == null) {
            return;
        }
        FrameLayout contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.removeView(container);
        container.removeAllViews();
        container = null;
    }

    /**
     * Runs in a fixed order: hide first, then drop the app listener so no more callbacks go out,
     * detach the displayed ad, and stop and destroy every platform ad. After the list is cleared,
     * isReady returns false, and last the container is removed from the activity.
     */
    @Override
    public void destroy() {
        LogUtils.d(TAG, "[NativeAd destroy] ");
        hide();
        listener = null;
        if (nativeAd != null) {
            nativeAd.setAdListener(null);
            nativeAd.hide();
            nativeAd = null;
        }
        if (adItems != null) {
            for (NativeAdItem nativeAdItem : adItems) {
                INativeAd platformAd = nativeAdItem.getAd();
                if (platformAd != null) {
                    platformAd.setAdListener(null);
                    platformAd.hide();
                    platformAd.destroy();
                }
            }
            adItems.clear();
        }
        if (activityRef != null) {
            removeContainer(activityRef.get());
            activityRef.clear();
        }
    }

    /**
     * Hides the displayed platform ad and empties and hides the container, but keeps the nativeAd
     * reference and its listener, so a later show detaches it properly.
     */
    @Override
    public void hide() {
        LogUtils.d(TAG, "[NativeAd hide] ");
        if (nativeAd != null) {
            nativeAd.hide();
        }
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes ready from the platform ads, stopping at the first one that reports ready;
     * because it overwrites the field, a true set earlier by the load callback holds only if some
     * platform ad still reports ready.
     */
    @Override
    public boolean isReady() {
        ready = false;
        for (NativeAdItem nativeAdItem : adItems) {
            INativeAd platformAd = nativeAdItem.getAd();
            if (platformAd != null && platformAd.isReady()) {
                ready = true;
                break;
            }
        }
        LogUtils.d(TAG, "[NativeAd isReady] " + ready);
        return ready;
    }

    @Override
    public void load() {
        // Clears any pending display left by an earlier loadAndShow, so this load only fills.
        showWhenLoaded = false;
        requestLoad();
    }

    @Override
    public void loadAndShow() {
        loadAndShow(null);
    }

    /**
     * Stores the scene before checking readiness, so a display deferred until loading finishes
     * still uses this scene.
     */
    @Override
    public void loadAndShow(String scene) {
        LogUtils.d(TAG, "[NativeAd loadAndShow] scene=" + scene);
        this.scene = scene;
        // An ad that is already filled is shown at once, and no new load is requested.
        if (isReady()) {
            show(scene);
        } else {
            showWhenLoaded = true;
            requestLoad();
        }
    }

    @Override
    public void setAdListener(IZeusNativeAdListener listener) {
        LogUtils.d(TAG, "[Set NativeAd listener] " + listener);
        this.listener = listener;
    }

    @Override
    public void show() {
        show(null);
    }

    /**
     * Rejects the call for a channel block, a package block, or a closed scene before touching any
     * ad, and reports each rejection under the given scene. It then swaps out any ad already shown
     * for the first ready one in config order.
     */
    @Override
    public void show(String scene) {
        LogUtils.d(TAG, "[Call show NativeAd] scene=" + scene);
        this.scene = scene;
        //渠道维度屏蔽非激励性广告
        if (AdDisplayPolicy.getBlockNormalAd()) {
            LogUtils.e(TAG, "[NativeAd error] isBlockAd=true.");
            if (listener != null) {
                listener.onAdError(1502, "isBlockAd=true.");
            }
            AdStatsReporter.reportError(AdType.NATIVE, scene, 1502, "已屏蔽非激励性广告");
            return;
        }
        //N包维度屏蔽非激励性广告
        if (AdDisplayPolicy.isNoAd()) {
            LogUtils.e(TAG, "[NativeAd error] is no general ad.");
            if (listener != null) {
                listener.onAdError(1502, "is no general ad.");
            }
            AdStatsReporter.reportError(AdType.NATIVE, scene, 1502, "已限制非激励性广告");
            return;
        }
        //广告场景屏蔽
        if (!AdSceneChecker.canShowScene(AdType.NATIVE, scene)) {
            LogUtils.e(TAG, "[NativeAd error] the ad scene can not show:" + scene);
            if (listener != null) {
                listener.onAdError(1502, "the ad scene can not show:" + scene);
            }
            AdStatsReporter.reportError(AdType.NATIVE, scene, 1502, "广告场景已关闭");
            return;
        }
        //判断广告是否填充
        isReady();
        if (!ready) {
            LogUtils.e(TAG, "[NativeAd error] The NativeAd is not ready,please load ad first.");
            if (listener != null) {
                listener.onAdError(1502, "The NativeAd is not ready,please load ad first.");
            }
            AdStatsReporter.reportError(AdType.NATIVE, scene, 1502, "广告未填充，请加载广告且填充后再展示");
            return;
        }

        //释放上一个展示的广告
        if (nativeAd != null) {
            nativeAd.setAdListener(null);
            nativeAd.hide();
            nativeAd = null;
        }

        //找到第一个已填充的广告对象
        if (adItems != null && adItems.size() > 0) {
            // The first ready item in config order wins, even if later items are also filled.
            for (NativeAdItem nativeAdItem : adItems) {
                INativeAd platformAd = nativeAdItem.getAd();
                if (platformAd != null && platformAd.isReady()) {
                    nativeAd = platformAd;
                    break;
                }
            }
        }
        if (nativeAd != null) {
            NativeAdItem foundItem = findItem(nativeAd);
            //填充统计
            if (foundItem != null) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.setEventName("call_show_ad");
                adsEventInfo.setScene(scene);
                adsEventInfo.setAdType(AdType.NATIVE);
                adsEventInfo.setAdPlat(foundItem.getPlatform());
                adsEventInfo.setAdPosId(foundItem.getPosId());
                adsEventInfo.setZeusPosId(zeusPosId);
                AdsEventReporter.report(adsEventInfo);
            }

            //调用原生广告展示接口
            nativeAd.setAdListener(platformListener);
            nativeAd.show(activityRef.get(), container, scene);
            //重置状态标记
            ready = false;
        }
    }
}
