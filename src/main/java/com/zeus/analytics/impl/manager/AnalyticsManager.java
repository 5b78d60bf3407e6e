/*
 * Collects game analytics. init builds the local AnalyticsStore, loads the default params, gathers
 * the services registered under "analytics_service", initialises each one and posts a startup
 * task. Each public track method checks its arguments and posts a task object, carrying this
 * manager, to ZeusSDK; invalid input is dropped, usually with an error log. The package-private
 * record methods keep running totals in the store's user profile and in per-day stats keyed by a
 * year-month-day string. getAnalyticsInfo reads both back into a snapshot. Until init runs, store
 * is null, so the store-dependent methods skip their store work.
 */
package com.zeus.analytics.impl.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.impl.core.utils.AnalyticsParamsUtils;
import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.AnalyticsInfo;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.analytics.impl.manager.storage.AnalyticsStore;
import com.zeus.analytics.impl.manager.storage.entity.DailyStats;
import com.zeus.analytics.impl.manager.storage.entity.UserProfile;
import com.zeus.analytics.impl.manager.trace.DefaultTraceIdProvider;
import com.zeus.analytics.impl.manager.trace.TraceIdProvider;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.module.service.ServiceManager;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.core.impl.utils.StringUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.realname.impl.core.RealNameManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyticsManager {

    static final String TAG = AnalyticsManager.class.getName();
    /**
     * Created lazily by getInstance; lock guards only that creation.
     */
    private static AnalyticsManager instance;
    private static final Object lock = new Object();

    private Context context;
    /**
     * Set at the end of the first init; later init calls only log a warning and replace the
     * context.
     */
    private boolean initialized;
    private TraceIdProvider traceIdProvider;
    /**
     * Filled by init with the registered services that implement IAnalyticsService;
     * package-visible.
     */
    List<IAnalyticsService> analyticsServices = new ArrayList<>();
    boolean enabled;
    /**
     * Null until init; the record methods, flush and getAnalyticsInfo check it before use.
     */
    AnalyticsStore store;

    private AnalyticsManager() {
    }

    /**
     * Posts a launch task that receives the hot flag and remainCount unchanged.
     */
    private void launchEvent(boolean hot, int remainCount) {
        LogUtils.d(TAG, "[launch event] " + hot);
        ZeusSDK.getInstance().post(new LaunchEventTask(this, hot, remainCount));
    }

    /**
     * Profile totals: with no profile a new one starts at count 1, otherwise the count goes up by
     * 1. Total money is taken from ZeusSDK's pay amount, while the daily money adds rechargeMoney.
     * Example: the first payment of 600 on a day with no stats inserts count 1 and money 600; a
     * second payment of 300 updates them to 2 and 900.
     */
    void recordPayment(int rechargeMoney) {
        if (store != null) {
            UserProfile profile = store.getUserProfile();
            if (profile == null) {
                profile = new UserProfile();
                profile.setTotalRechargeCount(1);
                profile.setTotalRechargeMoney(ZeusSDK.getInstance().getPayAmount());
                store.insertUserProfile(profile);
            } else {
                profile.setTotalRechargeCount(profile.getTotalRechargeCount() + 1);
                profile.setTotalRechargeMoney(ZeusSDK.getInstance().getPayAmount());
                //更新Profile到Store
                store.updateUserProfile(profile);
            }
            // Uses DateUtils standard time when it is positive and the device clock otherwise; an
            // empty date string skips the daily stats.
            long t = DateUtils.getStandardTime();
            String date = DateUtils.getDateStringOfYearMonthDay(t > 0 ? t : System.currentTimeMillis());
            if (!TextUtils.isEmpty(date)) {
                DailyStats s = store.getDailyStats(date);
                if (s == null) {
                    s = new DailyStats();
                    s.setDate(date);
                    s.setRechargeCount(1);
                    s.setRechargeMoney(rechargeMoney);
                    //更新DailyStats到Store
                    store.insertDailyStats(s);
                } else {
                    s.setRechargeCount(s.getRechargeCount() + 1);
                    s.setRechargeMoney(s.getRechargeMoney() + rechargeMoney);
                    //更新DailyStats到Store
                    store.updateDailyStats(s);
                }
            }
        }
    }

    /**
     * The second null check inside the lock stops a thread that waited on the lock from creating
     * another instance.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called from init before initialized is set to true.
     */
    private void sendStartup() {
        ZeusSDK.getInstance().post(new StartupTask(this));
    }

    /**
     * Follows the same profile-then-daily pattern as recordPayment, counting rewarded ad shows.
     * The first show on a day inserts a stats row with 1, and each later show adds 1.
     */
    final void recordRewardAd() {
        if (store != null) {
            UserProfile profile = store.getUserProfile();
            if (profile == null) {
                profile = new UserProfile();
                profile.setTotalShowRewardAdCount(1);
                store.insertUserProfile(profile);
            } else {
                profile.setTotalShowRewardAdCount(profile.getTotalShowRewardAdCount() + 1);
                //更新Profile到Store
                store.updateUserProfile(profile);
            }
            long t = DateUtils.getStandardTime();
            String date = DateUtils.getDateStringOfYearMonthDay(t > 0 ? t : System.currentTimeMillis());
            if (!TextUtils.isEmpty(date)) {
                DailyStats s = store.getDailyStats(date);
                if (s == null) {
                    s = new DailyStats();
                    s.setDate(date);
                    s.setShowRewardAdCount(1);
                    //更新DailyStats到Store
                    store.insertDailyStats(s);
                } else {
                    s.setShowRewardAdCount(s.getShowRewardAdCount() + 1);
                    //更新DailyStats到Store
                    store.updateDailyStats(s);
                }
            }
        }
    }

    /**
     * Empty ids are ignored, and the profile is written only when the id differs, so repeating the
     * same id costs just a read.
     */
    final void updateUserId(String str) {
        if (!TextUtils.isEmpty(str) && store != null) {
            UserProfile profile = store.getUserProfile();
            if (profile == null) {
                profile = new UserProfile();
                profile.setUserId(str);
                store.insertUserProfile(profile);
            } else if (!str.equals(profile.getUserId())) {
                profile.setUserId(str);
                //更新Profile到Store
                store.updateUserProfile(profile);
            }
        }
    }


    /**
     * 统计关卡
     */
    public void trackRound(int levelId) {
        // Level ids of zero or below are dropped without a log.
        if (levelId > 0) {
            ZeusSDK.getInstance().post(new RoundTask(this, levelId));
        }
    }

    /**
     * 初始化分析管理
     */
    public void init(Context context) {
        LogUtils.d(TAG, "[zeus analytics init] ");
        // Replaced on every call, even when the manager is already initialised.
        this.context = context;
        if (!initialized) {
            traceIdProvider = new DefaultTraceIdProvider();
            store = new AnalyticsStore();
            // The store is set up before anything is posted, so tasks posted from here find it
            // non-null.
            store.init(context);
            //load local params.
            AnalyticsParamsUtils.loadParams(context, "zeus_analytics_default_params");
            // Cleared first so the list holds only the services found in this pass.
            analyticsServices.clear();
            List<IService> services = ServiceManager.getInstance().getServices("analytics_service");
            LogUtils.d(TAG, "[zeus analytics service init] " + services);
            if (services != null && services.size() > 0) {
                for (IService service : services) {
                    // Registered services that do not implement IAnalyticsService are skipped.
                    if (service instanceof IAnalyticsService) {
                        analyticsServices.add((IAnalyticsService) service);
                    }
                }
            }
            for (IAnalyticsService analyticsService : analyticsServices) {
                LogUtils.d(TAG, "[zeus analytics service init] " + analyticsService.getAnalyticsChannel());
                analyticsService.init();
            }
            // Posted before initialized becomes true, after every service has had init called.
            sendStartup();
            initialized = true;
            LogUtils.d(TAG, "[zeus analytics init finish] ");
        } else {
            LogUtils.w(TAG, "[zeus analytics init failed] already init.");
        }
    }

    /**
     * 统计广告事件
     */
    public void trackAd(AdEvent event) {
        // Requires a non-null event, a non-empty ad type and a non-null ad event value.
        if (event != null && !TextUtils.isEmpty(event.getAdType()) && event.getAdEvent() != null) {
            ZeusSDK.getInstance().post(new AdEventTask(this, event));
        } else {
            LogUtils.e(TAG, "[invalid ad event] " + event);
        }
    }

    /**
     * 统计错误事件
     */
    public void trackError(ErrorEvent event) {
        // A null error event is dropped with no log, unlike login and pay events, which log an
        // error.
        if (event != null) {
            ZeusSDK.getInstance().post(new ErrorEventTask(this, event));
        }
    }

    /**
     * 登录事件
     */
    public void trackLogin(LoginEvent event) {
        if (event != null) {
            ZeusSDK.getInstance().post(new LoginEventTask(this, event));
        } else {
            LogUtils.e(TAG, "[invalid login event] " + event);
        }
    }

    /**
     * 支付事件
     */
    public void trackPay(PayEvent event) {
        if (event != null) {
            ZeusSDK.getInstance().post(new PayEventTask(this, event));
        } else {
            LogUtils.e(TAG, "[invalid pay event] " + event);
        }
    }

    /**
     *  自定义事件
     */
    public void trackCustomEvent(String eventName) {
        // The name must be non-empty and pass StringUtils.isNormalStr; the same check guards
        // trackCustomMap, trackCustomCount and trackObjectEvent.
        if (!TextUtils.isEmpty(eventName) && StringUtils.isNormalStr(eventName)) {
            ZeusSDK.getInstance().post(new CustomEventTask(this, eventName));
        } else {
            LogUtils.e(TAG, "[invalid custom event] " + eventName);
        }
    }

    /**
     * 关卡开始
     */
    public void trackLevelStart(String mapId, String levelId) {
        // Only mapId is checked, so levelId may be null or empty.
        if (!TextUtils.isEmpty(mapId)) {
            ZeusSDK.getInstance().post(new LevelStartTask(this, mapId, levelId));
        } else {
            LogUtils.e(TAG, "[invalid level start event] " + mapId);
        }
    }

    /**
     * 关卡事件
     */
    public void trackLevelEvent(String levelId,
                                String pass,
                                String finishTime,
                                String score) {
        // Nothing is validated here, so any of the four strings may reach the task as null.
        ZeusSDK.getInstance().post(new LevelEventTask(this, levelId, pass, finishTime, score));
    }

    /**
     * 道具消耗
     */
    public void trackPropsConsume(String mapId, String levelId, List<PropsInfo> propsList) {
        // A null or empty props list is rejected, while mapId and levelId are passed on unchecked;
        // trackPropsGet applies the same rule.
        if (propsList != null && propsList.size() > 0) {
            ZeusSDK.getInstance().post(new PropsConsumeTask(this, mapId, levelId, propsList));
        } else {
            LogUtils.e(TAG, "[invalid props consume event] " + propsList);
        }
    }

    public void trackCustomMap(String eventName, Map<String, String> map) {
        if (!TextUtils.isEmpty(eventName) && StringUtils.isNormalStr(eventName)) {
            ZeusSDK.getInstance().post(new CustomMapTask(this, eventName, map));
        } else {
            LogUtils.e(TAG, "[invalid custom event] " + eventName);
        }
    }

    public void trackCustomCount(String eventName, Map<String, String> map, int cnt) {
        if (!TextUtils.isEmpty(eventName) && StringUtils.isNormalStr(eventName)) {
            // cnt goes to the task unchecked, including zero or negative values.
            ZeusSDK.getInstance().post(new CustomCountTask(this, eventName, map, cnt));
        } else {
            LogUtils.e(TAG, "[invalid custom event] " + eventName);
        }
    }

    public void flush() {
        // Before init there is no store, so flushing does nothing.
        if (store != null) {
            store.flush();
        }
    }

    /**
     * 统计渠道
     */
    public void trackChannel(String channel) {
        // The channel is posted unchecked, so a null value reaches the task.
        ZeusSDK.getInstance().post(new ChannelTask(this, channel));
    }

    /**
     * 道具获取
     */
    public void trackPropsGet(String mapId, String levelId, List<PropsInfo> propsList) {
        if (propsList != null && propsList.size() > 0) {
            ZeusSDK.getInstance().post(new PropsGetTask(this, mapId, levelId, propsList));
        } else {
            LogUtils.e(TAG, "[invalid props get event] " + propsList);
        }
    }

    /**
     * 对象事件
     */
    public void trackObjectEvent(String eventName, Map<String, Object> objects) {
        if (!TextUtils.isEmpty(eventName) && StringUtils.isNormalStr(eventName)) {
            ZeusSDK.getInstance().post(new ObjectEventTask(this, eventName, objects));
        } else {
            LogUtils.e(TAG, "[invalid custom event] " + eventName);
        }
    }

    /**
     * 获取分析信息
     */
    public AnalyticsInfo getAnalyticsInfo() {
        AnalyticsInfo analyticsInfo = new AnalyticsInfo();
        // The trace id is an empty string before init has created the provider.
        analyticsInfo.setTraceId(traceIdProvider != null ? traceIdProvider.getTraceId() : "");
        if (store != null) {
            UserProfile profile = store.getUserProfile();
            if (profile != null) {
                analyticsInfo.setUserId(profile.getUserId());
                analyticsInfo.setUserCreateTime(profile.getUserCreateTime());
                analyticsInfo.setUserSource(profile.getUserSource());
                analyticsInfo.setUserTag(profile.getUserTag());
                analyticsInfo.setUserLv(profile.getUserLv());
                analyticsInfo.setUserStage(profile.getUserStage());
                analyticsInfo.setUserMaxRound(profile.getUserMaxRound());
                analyticsInfo.setUserVip(profile.getUserVip());

                analyticsInfo.setTotalRechargeCount(profile.getTotalRechargeCount());
                analyticsInfo.setTotalRechargeMoney(profile.getTotalRechargeMoney());
                analyticsInfo.setTotalLaunchCount(profile.getTotalLaunchCount());
                analyticsInfo.setTotalShowRewardAdCount(profile.getTotalShowRewardAdCount());
                // These fields are set only when a profile exists. age is -1 when real-name
                // verification is absent, and realName is 1 for a verified age of 18 or more, 0
                // below 18 and -1 when unverified. Example: a verified age of 16 gives age 16 and
                // realName 0.
                analyticsInfo.setAge(RealNameManager.isRealNameVerified() ? RealNameManager.getAge() : -1);
                analyticsInfo.setRealName(RealNameManager.isRealNameVerified() ? (RealNameManager.getAge() >= 18 ? 1 : 0) : -1);
            }
        }
        if (store != null) {
            long t = DateUtils.getStandardTime();
            // Uses the same date rule as the record methods; today's figures keep AnalyticsInfo's
            // defaults when no stats row exists for that date.
            String date = DateUtils.getDateStringOfYearMonthDay(t > 0 ? t : System.currentTimeMillis());
            //DailyStats
            DailyStats dailyStats = store.getDailyStats(date);
            if (dailyStats != null) {
                analyticsInfo.setTodayRechargeCount(dailyStats.getRechargeCount());
                analyticsInfo.setTodayRechargeMoney(dailyStats.getRechargeMoney());
                analyticsInfo.setTodayShowRewardAdCount(dailyStats.getShowRewardAdCount());
            }
        }
        return analyticsInfo;
    }

    /**
     * 统计关卡失败
     */
    public void trackLevelFailed(String levelId) {
        if (!TextUtils.isEmpty(levelId)) {
            ZeusSDK.getInstance().post(new LevelFailedTask(this, levelId));
        } else {
            LogUtils.e(TAG, "[invalid level failed event] " + levelId);
        }
    }

    /**
     * 自定义事件，包含参数.
     *
     * @param event  : 事件名字.
     * @param params : 参数.
     */
    public void trackParamsEvent(String event, Map<String, String> params) {
        // Unlike trackCustomEvent, neither the event name nor params is validated before posting.
        ZeusSDK.getInstance().post(new CustomParamsTask(this, event, params));
    }

    /**
     * 统计关卡完成
     */
    public void trackLevelFinish(String levelId) {
        if (!TextUtils.isEmpty(levelId)) {
            ZeusSDK.getInstance().post(new LevelFinishTask(this, levelId));
        } else {
            LogUtils.e(TAG, "[invalid level finish event] " + levelId);
        }
    }

    /**
     * 统计 关卡放弃
     */
    public void trackLevelGiveUp(String levelId) {
        if (!TextUtils.isEmpty(levelId)) {
            ZeusSDK.getInstance().post(new LevelGiveUpTask(this, levelId));
        } else {
            LogUtils.e(TAG, "[invalid level give up event] " + levelId);
        }
    }

    /**
     * 用户属性
     */
    public void trackUserProp(String userProp) {
        // Empty values are dropped with no log; trackSessionTag behaves the same.
        if (!TextUtils.isEmpty(userProp)) {
            ZeusSDK.getInstance().post(new UserPropTask(this, userProp));
        }
    }

    /**
     * 打标签
     */
    public void trackSessionTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            ZeusSDK.getInstance().post(new UserTagTask(this, tag));
        }
    }

    /**
     * 角色
     */
    public void trackRoleName(String roleName) {
        // Posted unchecked, so a null role name reaches the task; trackServerId does the same with
        // its id.
        ZeusSDK.getInstance().post(new RoleTask(this, roleName));
    }

    /**
     * 服务器
     */
    public void trackServerId(String serverId) {
        ZeusSDK.getInstance().post(new ServerTask(this, serverId));
    }
}
