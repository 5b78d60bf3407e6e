/*
 * Stand-in for the analytics service, which sends events to an analytics backend that is not part
 * of this app: it writes each event it gets as one line (its kind, then its values as JSON) to a
 * file in the app's files dir and to the log. Its channel name and file name come from the
 * zeus_analytics_default_params asset.
 */
package com.zeus.analytics.impl.service;

import com.alibaba.fastjson.JSON;
import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.impl.core.utils.AnalyticsParamsUtils;
import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class FileAnalyticsService implements IAnalyticsService {

    private static final String TAG = "com.zeus.analytics.impl.service.FileAnalyticsService";

    private File file;

    @Override
    public String getAnalyticsChannel() {
        return AnalyticsParamsUtils.getParam("analytics_channel");
    }

    @Override
    public void init() {
        file = new File(ZeusSDK.getInstance().getContext().getFilesDir(), AnalyticsParamsUtils.getParam("event_file"));
    }

    @Override
    public void onStartup() {
        write("startup");
    }

    @Override
    public void onLaunch(boolean hot, int remainCount) {
        write("launch", hot, remainCount);
    }

    @Override
    public void onAdEvent(AdEvent event) {
        write("ad", event);
    }

    @Override
    public void onErrorEvent(ErrorEvent event) {
        write("error", event);
    }

    @Override
    public void onLoginEvent(LoginEvent event) {
        write("login", event);
    }

    @Override
    public void onPayEvent(PayEvent event) {
        write("pay", event);
    }

    @Override
    public void onEvent(String eventName, Map<String, ?> params, int count) {
        write("event", eventName, params, count);
    }

    @Override
    public void onLevel(String status, String mapId, String levelId, Map<String, String> result) {
        write("level", status, mapId, levelId, result);
    }

    @Override
    public void onProps(String action, String mapId, String levelId, List<PropsInfo> props) {
        write("props", action, mapId, levelId, props);
    }

    @Override
    public void onUserAttribute(String name, String value) {
        write("attribute", name, value);
    }

    private void write(String kind, Object... values) {
        String line = kind + " " + JSON.toJSONString(values);
        LogUtils.d(TAG, line);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            LogUtils.e(TAG, "[write event failed] " + e);
        }
    }
}
