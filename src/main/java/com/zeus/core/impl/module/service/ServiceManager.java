/*
 * Lazy, cached registry of plugin services. For a group name it reads the class-name array under
 * the settings' "services" object, creates each class through its no-argument constructor and
 * keeps the instances that implement IService. A group's list is built on its first request and
 * reused afterwards. The method is synchronized, so concurrent first calls build it once.
 */
package com.zeus.core.impl.module.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.IService;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates the services that the SDK settings register under each group, once, and hands them out.
 */
public class ServiceManager {

    private static final String TAG = "com.zeus.core.impl.module.service.ServiceManager";

    private static ServiceManager instance = null;

    private final Map<String, List<IService>> services = new HashMap<>();

    private ServiceManager() {

    }

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    public synchronized List<IService> getServices(String group) {
        List<IService> list = services.get(group);
        if (list == null) {
            list = new ArrayList<>();
            // A missing "services" object or group gives an empty list; for the "ad_plugin" group,
            // isAddAd then returns false.
            JSONObject registry = ZeusSDK.getInstance().getSettings().getJSONObject("services");
            JSONArray classNames = registry != null ? registry.getJSONArray(group) : null;
            if (classNames != null) {
                for (int i = 0; i < classNames.size(); i++) {
                    try {
                        // A class that fails to load or construct is logged and skipped, and the
                        // rest of the group is still created.
                        Object service = Class.forName(classNames.getString(i)).getDeclaredConstructor().newInstance();
                        if (service instanceof IService) {
                            list.add((IService) service);
                        } else {
                            LogUtils.e(TAG, "[not a service] " + classNames.getString(i));
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "[create service failed] " + classNames.getString(i) + "," + e);
                    }
                }
            }
            // Stored even when empty, so each group is resolved against the settings only once.
            services.put(group, list);
        }
        // Returns the cached list itself, so every caller shares the same instance.
        return list;
    }
}
