package com.zeus.analytics.impl.ifc;

import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.base.IService;

import java.util.List;
import java.util.Map;

/**
 * An analytics service registered in the analytics_service group. AnalyticsManager hands it every
 * event on the SDK thread, after init.
 */
public interface IAnalyticsService extends IService {

    String getAnalyticsChannel();

    /**
     * Called before the service is handed any event.
     */
    void init();

    void onStartup();

    /**
     * Called per launch; hot and remainCount are passed through as the caller gives them.
     */
    void onLaunch(boolean hot, int remainCount);

    /**
     * A VIDEO show is recorded in the manager's stats before this is called.
     */
    void onAdEvent(AdEvent event);

    void onErrorEvent(ErrorEvent event);

    void onLoginEvent(LoginEvent event);

    /**
     * The event's amount is a whole int.
     */
    void onPayEvent(PayEvent event);

    /**
     * A named event with its parameters (may be null), counted count times.
     */
    void onEvent(String eventName, Map<String, ?> params, int count);

    /**
     * A level's progress: status is round, start, event, failed, finish or give_up; mapId and
     * result (pass, finish_time, score) may be null.
     */
    void onLevel(String status, String mapId, String levelId, Map<String, String> result);

    /**
     * Props the player used (action consume) or got (action get).
     */
    void onProps(String action, String mapId, String levelId, List<PropsInfo> props);

    /**
     * A user or session attribute: channel, user_prop, tag, role or server.
     */
    void onUserAttribute(String name, String value);
}
