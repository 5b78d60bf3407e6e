/*
 * Builds one banner slot for a Zeus position ID out of the platform ad units configured for it,
 * and shows them as a fallback chain. The constructor turns each usable config item into an
 * AdPluginEntry that holds a platform banner object and the container view it draws into.
 * show(scene) runs its checks on the main thread, copies the entries the display policy allows
 * into adQueue, and startLoad hands the first one to showNextAd. Every platform ad reports to the
 * single pluginListener: an error moves on to the next queued entry, while a load result or the
 * timeout ends the load and reaches the caller's listener. The loading and queueing flags, the
 * queue, currentAd and the current and previous containers are shared by these paths and by hide
 * and destroy.
 */
package com.zeus.ads.impl.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.banner.IZeusBannerAd;
import com.zeus.ads.api.banner.IZeusBannerAdListener;
import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.utils.NetworkUtils;
import com.zeus.ads.impl.BaseZeusAd;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Platform ads are created once, in the constructor, and reused on every show(). Containers live
 * in the containers map under the keys "FrameLayout" and "RelativeLayout", so at most two exist at
 * a time and all platforms of one kind share a container. showNextAd moves pluginListener to
 * whichever ad it is about to show, so only that ad can drive the chain forward.
 */
public class ZeusBannerAdImpl extends BaseZeusAd implements IZeusBannerAd {

    /** 日志前缀 */
    private static final String TAG = ZeusBannerAdImpl.class.getName();

    /** 第三方广告插件列表 */
    private List<AdPluginEntry> pluginList;
    /** 待请求的广告插件队列 */
    private ConcurrentLinkedQueue<AdPluginEntry> adQueue;
    /** UI显示容器 */
    private Map<String, ViewGroup> containers;

    /** 当前播放广告的容器 */
    private ViewGroup currentContainer;
    /** 上一次已经显示过的容器 */
    private ViewGroup previousContainer;
    /** 用于显示BannerAd的Activity引用 */
    private WeakReference<Activity> activityRef;

    /** 当前展示广告 */
    private IBannerAd currentAd;
    /** 广告回调侦听器 */
    private IZeusBannerAdListener adListener;

    /** 上一次请求广告的时间 */
    private long lastShowTime;
    /** 队列中是否还有待请求的广告 */
    private boolean queueing;
    /** 是否正在加载广告 */
    private boolean loading;
    /** 广告场景 */
    private String scene;
    /** 广告位ID */
    private String zeusPosId;

    /**
     * Each config item yields an entry only when a plugin is registered for its platform and
     * supports its type. NATIVE items are used only when AdDisplayPolicy allows native banners,
     * BANNER items are always used, and items of any other type are skipped without a log. The
     * order of pluginList follows the config order, and that order is the fallback order in
     * show().
     */
    public ZeusBannerAdImpl(Activity activity, String zeusPosId, BannerGravity gravity) {
        LogUtils.d(TAG, "[Create ZeusBannerAd] zeusPosId=" + zeusPosId);

        // The Activity is held weakly so this object does not keep it alive. createContainer and
        // destroy check get() for null before they use it.
        activityRef = new WeakReference<Activity>(activity);

        this.zeusPosId = zeusPosId;
        pluginList = new ArrayList<AdPluginEntry>();
        // The capacity of 2 matches the two container keys that createContainer uses.
        containers = new HashMap<String, ViewGroup>(2);
        // 获取广告单元配置列表
        List<AdConfigItem> adItemList = AdConfigLoader.getAdConfigs(zeusPosId,
                AdType.BANNER);
        LogUtils.d(TAG, "[Get third BannerAd config] " + adItemList);
        // A null or empty config list leaves pluginList empty. The object is still built, and each
        // show() then reports the "plugin list is null" error.
        if (adItemList != null && adItemList.size() > 0) {
            // 获取已经加载的广告插件列表
            Map<AdPlatform, IAdPlugin> pluginMap = AdPluginManager.getInstance().getPluginMap();
            if (pluginMap != null) {
                for (AdConfigItem item : adItemList) {
                    // 获取广告平台
                    AdPlatform adPlatform = item.getAdPlatform();
                    // 获取广告类型
                    AdType adType = item.getAdType();
                    // 获取对应广告平台的广告位ID
                    String sourcePosId = item.getSourcePosId();

                    // 获取对应平台的广告插件
                    IAdPlugin plugin = pluginMap.get(adPlatform);
                    LogUtils.d(TAG, "[Start create third BannerAd] adPlatform=" + adPlatform + ",adType=" + adType);

                    if (plugin != null) {
                        if (plugin.isSupport(adType)) {
                            LogUtils.d(TAG, "[Start create third BannerAd object] adPlatform=" + adPlatform + ",adType=" + adType);

                            IBannerAd bannerAd = null;

                            // The container is created and attached before the type checks, so it
                            // also becomes current for items that yield no ad, such as NATIVE
                            // items while native banners are off. BannerGravity.BOTTOM maps to
                            // Gravity.BOTTOM, and any other value, null included, maps to
                            // Gravity.TOP.
                            ViewGroup container = createContainer(plugin.getAdPlatform(),
                                    gravity == BannerGravity.BOTTOM ? Gravity.BOTTOM : Gravity.TOP);

                            if (adType == AdType.NATIVE) {
                                if (AdDisplayPolicy.isUseNative(AdType.NATIVE_BANNER)) {
                                    bannerAd = plugin.createNativeBannerAd(activity, sourcePosId, container);
                                    if (bannerAd != null) {
                                        AdPluginEntry adPluginEntry = new AdPluginEntry();
                                        adPluginEntry.setAdPlatform(adPlatform);
                                        adPluginEntry.setSourcePosId(sourcePosId);
                                        adPluginEntry.setBannerAd(bannerAd);
                                        adPluginEntry.setContainer(container);

                                        pluginList.add(adPluginEntry);

                                        LogUtils.d(TAG, "[Create third NativeBannerAd object success] adPlatform=" + adPlatform + ",adType=" + adType);
                                    }
                                }
                            } else if (adType == AdType.BANNER) {
                                bannerAd = plugin.createBannerAd(activity, sourcePosId, container);
                                if (bannerAd != null) {
                                    AdPluginEntry adPluginEntry = new AdPluginEntry();
                                    adPluginEntry.setAdPlatform(adPlatform);
                                    adPluginEntry.setSourcePosId(sourcePosId);
                                    adPluginEntry.setBannerAd(bannerAd);
                                    adPluginEntry.setContainer(container);

                                    pluginList.add(adPluginEntry);

                                    LogUtils.d(TAG, "[Create third BannerAd object success] adPlatform=" + adPlatform + ",adType=" + adType);
                                }
                            }
                        } else {
                            LogUtils.w(TAG, "[Create third BannerAd failed] The ad plugin is not support AdType:" + adType);
                        }
                    } else {
                        LogUtils.w(TAG, "[Create third BannerAd failed] Not found ad plugin:" + adPlatform);
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "[Get third BannerAd config is null] " + zeusPosId);
        }
        // An empty list is only logged here. The failure reaches the caller later, through show().
        if (pluginList.size() == 0) {
            LogUtils.e(TAG, "[BannerAd error] BannerAd plugin list is null.");
        }

        // The queue stays empty until show() fills it from pluginList.
        adQueue = new ConcurrentLinkedQueue<AdPluginEntry>();
    }

    /**
     * Returns the shared container for the platform's kind, attached again at the requested
     * gravity, and makes it the current one. It returns null when the Activity is gone, when the
     * window service is missing, or when the WindowManager attach throws; the entry then stores
     * null as its container.
     */
    private ViewGroup createContainer(AdPlatform adPlatform, int gravity) {
        ViewGroup container = null;

        if (activityRef == null) {
            return container;
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            return container;
        }

        FrameLayout frameLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // UC and GDT containers are added as their own window through WindowManager. Every other
        // platform gets a FrameLayout child of the Activity's content view.
        if (adPlatform == AdPlatform.UC_AD
                || adPlatform == AdPlatform.GDT_AD) {
            // UC和GDT的广告容器通过WindowManager添加
            container = containers.get("RelativeLayout");
            if (container == null) {
                container = new RelativeLayout(activity);
                containers.put("RelativeLayout", container);
            }
            int gravityValue;
            if (gravity == Gravity.TOP) {
                gravityValue = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            } else {
                gravityValue = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            }

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = gravityValue;

            // FLAG_NOT_FOCUSABLE keeps key input and focus with the Activity window underneath the
            // banner window.
            layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (null != windowManager) {
                try {
                    // The RelativeLayout is shared, so a container that is already attached is
                    // removed first, because addView throws for a view that already has a parent.
                    if (null != container.getParent()) {
                        windowManager.removeView(container);
                    }
                    windowManager.addView(container, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    container = null;
                }
            } else {
                container = null;
            }
        } else {
            container = containers.get("FrameLayout");
            if (container == null) {
                container = new FrameLayout(activity);
                containers.put("FrameLayout", container);
            }

            int gravityValue = Gravity.CENTER_HORIZONTAL;
            if (gravity == Gravity.TOP) {
                gravityValue |= Gravity.TOP;
            } else {
                gravityValue |= Gravity.BOTTOM;
            }

            // removeView does nothing when the container is not a child. Removing and then adding
            // therefore works for new and reused containers alike, and it applies the new gravity
            // without attaching the container twice.
            frameLayout.removeView(container);
            frameLayout.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravityValue));
        }

        // Example: a GDT item followed by a FrameLayout platform. The first call makes the
        // RelativeLayout current. The second call hides it, records it as previousContainer, and
        // makes the FrameLayout current and visible. After the constructor, the last created
        // container is the current one.
        previousContainer = null;
        if (currentContainer != null) {
            if (!currentContainer.equals(container)) {
                currentContainer.setVisibility(View.GONE);
                previousContainer = currentContainer;
            }
        }
        currentContainer = container;
        if (currentContainer != null) {
            currentContainer.setVisibility(View.VISIBLE);
        }

        return container;
    }

    /**
     * Takes the next entry and shows it on its own container. If poll returns nothing, it reports
     * the all-plugins-failed error instead. startLoad calls it for the first try, and
     * pluginListener.onAdError calls it for each fallback.
     */
    private void showNextAd() {
        // 从队列中取出下一个广告进行显示
        AdPluginEntry adPluginEntry = adQueue.poll();
        // queueing is cleared as soon as the last entry is taken, so an error from that last ad
        // ends the load in onAdError instead of calling here again. Example with two entries: the
        // first poll leaves size 1 and queueing stays true; the second poll leaves 0 and sets it
        // false.
        if (adQueue.size() <= 0) {
            queueing = false;
        }

        if (adPluginEntry != null) {
            // 清理前一个广告的侦听器和相关UI
            if (currentAd != null) {
                // The old ad's listener is detached first, so its hide() or any late callback
                // cannot reach pluginListener and advance or end the new attempt.
                currentAd.setAdListener(null);
                currentAd.hide();
            }

            currentAd = adPluginEntry.getBannerAd();
            // hide() left the container GONE, and another platform's container may have been made
            // current since this one was created, so the ad's own container is made current again.
            ViewGroup container = adPluginEntry.getContainer();
            if (currentContainer != null && !currentContainer.equals(container)) {
                currentContainer.setVisibility(View.GONE);
            }
            currentContainer = container;
            if (currentContainer != null) {
                currentContainer.setVisibility(View.VISIBLE);
            }
            if (currentAd != null) {
                currentAd.setAdListener(pluginListener);
                currentAd.show(scene);
            }
        } else {
            if (adListener != null) {
                adListener.onAdError(1302,
                        "All BannerAd plugin is no ad.");
            }

            AdStatsReporter.reportError(AdType.BANNER, scene,
                    1302, "广告请求失败，无填充");

            // 上报事件
            AdsEventInfo eventModel = new AdsEventInfo();
            eventModel.setEventName("game_load_ad_failed");
            eventModel.setScene(scene);
            eventModel.setZeusPosId(zeusPosId);
            eventModel.setAdType(AdType.BANNER);
            eventModel.setMsg("All BannerAd plugin is no ad.");
            AdsEventReporter.report(eventModel);
        }
    }

    /**
     * Ends a load. Clearing both flags makes pluginListener ignore any later error or loaded
     * callbacks. Clearing the queue drops the entries not yet tried, and cancelling the timeout
     * keeps onLoadTimeout from firing afterwards.
     */
    private void resetLoadState() {
        queueing = false;
        loading = false;

        // 清理队列
        adQueue.clear();

        cancelLoadTimeout();
    }

    /**
     * show() calls this only after it has put at least one entry into adQueue.
     */
    private void startLoad() {
        LogUtils.d(TAG, "[Start load BannerAd] ");

        // 上报事件
        AdsEventInfo eventModel = new AdsEventInfo();
        eventModel.setEventName("game_load_ad");
        eventModel.setScene(scene);
        eventModel.setZeusPosId(zeusPosId);
        eventModel.setAdType(AdType.BANNER);
        AdsEventReporter.report(eventModel);

        // The flags are set before the first ad is shown, because pluginListener acts on errors
        // and loads only while loading is true, even when a platform reports from inside its own
        // show().
        queueing = true;
        loading = true;

        // The timeout is started once for the whole chain, not once per platform, so it limits the
        // total time spent across all fallbacks.
        startLoadTimeout();

        showNextAd();
    }

    @Override
    public void onLoadTimeout() {
        resetLoadState();

        LogUtils.e(TAG, "[Load BannerAd error] BannerAd load time out.");
        if (adListener != null) {
            adListener.onAdError(1302, "BannerAd load time out.");
        }

        AdStatsReporter.reportError(AdType.BANNER, scene,
                1302, "广告请求超时");

        // 上报事件
        AdsEventInfo eventModel = new AdsEventInfo();
        eventModel.setEventName("game_load_ad_failed");
        eventModel.setScene(scene);
        eventModel.setZeusPosId(zeusPosId);
        eventModel.setAdType(AdType.BANNER);
        eventModel.setMsg("BannerAd load time out.");
        AdsEventReporter.report(eventModel);
    }

    /**
     * Detaches both shared containers from the given Activity and removes them from the map, so
     * the next createContainer builds new ones. It then clears currentContainer and
     * previousContainer when they were created with this Activity. A null Activity does nothing.
     */
    public void removeContainers(Activity activity) {
        if (activity != null) {
            FrameLayout frameLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            ViewGroup container = containers.remove("FrameLayout");
            if (container != null) {
                ViewParent parentView = container.getParent();
                if (parentView != null) {
                    // The platform views inside the container are removed before the container
                    // itself is detached.
                    container.removeAllViews();

                    frameLayout.removeView(container);

                    // Because of the else, a container that is both previous and current clears
                    // only previousContainer here. The context checks further down then clear
                    // currentContainer.
                    if (container.equals(previousContainer)) {
                        previousContainer = null;
                    } else if (container.equals(currentContainer)) {
                        currentContainer = null;
                    }
                }
            }

            container = containers.remove("RelativeLayout");
            if (container != null) {
                ViewParent parentView = container.getParent();
                if (parentView != null) {
                    container.removeAllViews();

                    WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    if (null != windowManager) {
                        try {
                            windowManager.removeView(container);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (container.equals(previousContainer)) {
                        previousContainer = null;
                    } else if (container.equals(currentContainer)) {
                        currentContainer = null;
                    }
                }
            }

            // Containers that are no longer in the map, or that were left set by the branches
            // above, are matched to this Activity by comparing the hashCode of their context with
            // the Activity's hashCode.
            if (currentContainer != null) {
                if (currentContainer.getContext() != null) {
                    if (currentContainer.getContext().hashCode() == activity.hashCode()) {
                        currentContainer.removeAllViews();
                        currentContainer = null;
                    }
                }
            }

            if (previousContainer != null) {
                if (previousContainer.getContext() != null) {
                    if (previousContainer.getContext().hashCode() == activity.hashCode()) {
                        previousContainer.removeAllViews();
                        previousContainer = null;
                    }
                }
            }
        }
    }

    @Override
    public void destroy() {
        LogUtils.d(TAG, "[BannerAd destroy] ");
        // A load still running must not time out on the destroyed ad.
        cancelLoadTimeout();

        hide();

        adListener = null;

        // currentAd is also one of the entries in pluginList, so it is hidden here and destroyed
        // in the loop below.
        if (currentAd != null) {
            currentAd.setAdListener(null);
            currentAd.hide();
            currentAd = null;
        }
        if (pluginList != null) {
            for (AdPluginEntry adPluginEntry : pluginList) {
                IBannerAd bannerAd = adPluginEntry.getBannerAd();
                if (bannerAd != null) {
                    bannerAd.setAdListener(null);
                    bannerAd.hide();
                    bannerAd.destroy();
                }
            }
        }

        if (activityRef != null) {
            // This must run before activityRef.clear(), because after the clear get() returns null
            // and no container would be removed.
            removeContainers(activityRef.get());

            activityRef.clear();
        }

        if (pluginList != null) {
            pluginList.clear();
        }
        if (adQueue != null) {
            adQueue.clear();
        }
    }

    @Override
    public void hide() {
        LogUtils.d(TAG, "[BannerAd hide] ");

        // 关闭当前的广告
        if (currentAd != null) {
            currentAd.hide();
        }
        if (currentContainer != null) {
            // removeAllViews drops whatever views the platform ad placed in the container.
            currentContainer.removeAllViews();
            currentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdListener(IZeusBannerAdListener adListener) {
        Log.d(TAG, "[Set BannerAd listener] " + adListener);
        this.adListener = adListener;
    }

    @Override
    public void show() {
        this.show(null);
    }

    @Override
    public void show(final String scene) {
        LogUtils.d(TAG, "[Call show BannerAd] scene=" + scene);
        this.scene = scene;

        // The show call and the load are counted before any check, so rejected calls are counted
        // too.
        AdStatsReporter.reportShowCall(AdType.BANNER, scene);
        AdStatsReporter.reportLoad(AdType.BANNER, scene);

        // The checks and the load run on the main thread because showing an ad adds views to, and
        // shows or hides, the containers.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (!NetworkUtils.isNetworkAvailable(AppContextHolder
                        .getInstance().getContext())) {
                    LogUtils.e(TAG, "[Load BannerAd error] net is invalid.");
                    if (adListener != null) {
                        adListener.onAdError(2004,
                                "BannerAd net is invalid.");
                    }

                    AdStatsReporter.reportError(AdType.BANNER, scene,
                            2004, "网络异常");
                    return;
                }

                if (AdDisplayPolicy.getBlockNormalAd()) {
                    LogUtils.e(TAG, "[Load BannerAd error] isBlockAd=true.");
                    if (adListener != null) {
                        adListener.onAdError(1302, "isBlockAd=true.");
                    }

                    AdStatsReporter.reportError(AdType.BANNER, scene,
                            1302, "已屏蔽非激励性广告");
                    return;
                }

                if (AdDisplayPolicy.isNoAd()) {
                    LogUtils.e(TAG, "[Load BannerAd error] is no general ad.");
                    if (adListener != null) {
                        adListener.onAdError(1302, "is no general ad.");
                    }

                    AdStatsReporter.reportError(AdType.BANNER, scene,
                            1302, "已限制非激励性广告");
                    return;
                }

                if (!AdSceneChecker.canShowScene(AdType.BANNER, scene)) {
                    LogUtils.e(TAG, "[Load BannerAd error] the ad scene can not show:" + scene);
                    if (adListener != null) {
                        adListener.onAdError(1302,
                                "the ad scene can not show:" + scene);
                    }

                    AdStatsReporter.reportError(AdType.BANNER, scene,
                            1302, "广告场景已关闭");
                    return;
                }

                if (loading) {
                    LogUtils.e(TAG, "[Load BannerAd error] BannerAd is loading.");
                    if (adListener != null) {
                        adListener.onAdError(1302,
                                "BannerAd is loading.");
                    }

                    AdStatsReporter.reportError(AdType.BANNER, scene,
                            1302, "正在请求广告...");
                    return;
                }

                // Example: with lastShowTime=10000, a call at 11500 is rejected because 1500 <
                // 2000, while a call at 12000 passes. A clock reading earlier than lastShowTime
                // skips the check. Rejected calls never reach the update below, so they do not
                // extend the window.
                if (lastShowTime > 0
                        && System.currentTimeMillis() > lastShowTime
                        && (System.currentTimeMillis() - lastShowTime) < 2000) {
                    // 避免频繁发起请求，需要间隔2秒
                    if (adListener != null) {
                        adListener.onAdError(1302,
                                "BannerAd is load too frequently.");
                    }

                    AdStatsReporter.reportError(AdType.BANNER, scene,
                            1302, "广告请求频繁");
                    return;
                }

                lastShowTime = System.currentTimeMillis();

                // The queue is rebuilt from pluginList in config order on every accepted call, so
                // platforms that failed last time are tried again.
                if (pluginList != null && pluginList.size() > 0) {
                    adQueue.clear();

                    for (AdPluginEntry adPluginEntry : pluginList) {
                        // 在这里查询各广告平台的广告显示策略
                        AdDisplayPolicy.saveAdPlatform(adPluginEntry.getAdPlatform());
                        if (!AdDisplayPolicy.canShowAd()) {
                            // 广告策略已禁止了此广告平台的广告展示
                            LogUtils.w(TAG, "[The ad platform can not show BannerAd] " + adPluginEntry.getAdPlatform());
                            continue;
                        }
                        adQueue.add(adPluginEntry);
                    }

                    if (adQueue.size() > 0) {
                        startLoad();
                        return;
                    } else {
                        LogUtils.e(TAG, "[Load BannerAd error] BannerAd plugin queue is null.");
                        if (adListener != null) {
                            adListener.onAdError(1302,
                                    "BannerAd plugin queue is null.");
                        }
                    }
                } else {
                    LogUtils.e(TAG, "[Load BannerAd error] BannerAd plugin list is null.");
                    if (adListener != null) {
                        adListener.onAdError(1302,
                                "BannerAd plugin list is null.");
                    }
                }

                // Both the empty-queue case and the empty-list case end here. The successful
                // branch leaves earlier through the return after startLoad.
                AdStatsReporter.reportError(AdType.BANNER, scene,
                        1302,
                        "请检查广告位ID和广告单元否已配置，或者已被屏蔽广告");
            }
        });
    }

    /**
     * One listener is shared by every platform ad, and showNextAd attaches it only to the ad it
     * shows. Click, close and show events are forwarded whenever they arrive, while errors and
     * loads take effect only while a load is running.
     */
    private IBannerAdListener pluginListener = new IBannerAdListener() {

        @Override
        public void onAdClick(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG,
                    "[on BannerAd click] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);

            AdStatsReporter.reportClick(AdType.BANNER, scene);

            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                // A null or empty scene is sent to the listener as an empty string.
                adsInfo.setScene((!TextUtils.isEmpty(scene)) ? scene : "");

                adListener.onAdClick(adsInfo);
            }

            AdSessionHelper.onAdInteraction();
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String sourcePosId) {
            LogUtils.d(TAG,
                    "[on BannerAd close] adPlatform=" + adPlatform + ",sourcePosId=" + sourcePosId);

            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(adPlatform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene((!TextUtils.isEmpty(scene)) ? scene : "");

                adListener.onAdClose(adsInfo);
            }

            AdSessionHelper.onAdInteraction();
        }

        @Override
        public void onAdError(int errorCode, String message) {
            LogUtils.e(TAG, "[on BannerAd error] code=" + errorCode + ",msg="
                    + message);

            // Errors that arrive outside a load, for example after success or after a timeout, are
            // only logged.
            if (loading) {
                // 队列中的广告全部失败后才回调外部
                if (queueing) {
                    // 取一个广告继续显示
                    showNextAd();
                } else {
                    resetLoadState();

                    if (ZeusBannerAdImpl.this.adListener != null) {
                        ZeusBannerAdImpl.this.adListener.onAdError(
                                1302, "[code=" + errorCode + ",msg="
                                        + message + "]");
                    }

                    // The stats receive the platform's own code, while the listener always
                    // receives 1302 with that code embedded in the message.
                    AdStatsReporter.reportError(AdType.BANNER, scene, errorCode, message);

                    // game_load_ad_failed
                    AdsEventInfo eventModel = new AdsEventInfo();
                    eventModel.setEventName("game_load_ad_failed");
                    eventModel.setScene(scene);
                    eventModel.setZeusPosId(zeusPosId);
                    eventModel.setAdType(AdType.BANNER);
                    eventModel.setMsg("code=[" + errorCode + "],msg=[" + message + "]");
                    AdsEventReporter.report(eventModel);
                }
            }
        }

        @Override
        public void onAdLoaded() {
            LogUtils.d(TAG, "[on BannerAd loaded] ");

            AdStatsReporter.reportLoadSuccess(AdType.BANNER, scene);

            if (loading) {
                resetLoadState();

                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                // game_load_ad_success
                AdsEventInfo eventModel = new AdsEventInfo();
                eventModel.setEventName("game_load_ad_success");
                eventModel.setScene(scene);
                eventModel.setZeusPosId(zeusPosId);
                eventModel.setAdType(AdType.BANNER);
                AdsEventReporter.report(eventModel);
            }
        }

        @Override
        public void onAdShow(AdPlatform platform, String sourcePosId) {
            LogUtils.d(TAG, "[on BannerAd show] adPlatform=" + platform + ",sourcePosId=" + sourcePosId);

            AdStatsReporter.reportShow(AdType.BANNER, scene);

            if (adListener != null) {
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setAdPlatform(platform);
                adsInfo.setZeusPosId(zeusPosId);
                adsInfo.setSourcePosId(sourcePosId);
                adsInfo.setScene((!TextUtils.isEmpty(scene)) ? scene : "");

                adListener.onAdShow(adsInfo);
            }
        }
    };
}
