/*
 * Lazily builds, once per process, a map from platform to ad plugin out of the services registered
 * in the ad_plugin group, skipping any that do not implement IAdPlugin.
 */
package com.zeus.ads.impl.strategy;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.module.service.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad networks registered in the SDK settings' "ad_plugin" group, by platform.
 */
public class AdPluginManager {

    private static AdPluginManager instance = null;

    private Map<AdPlatform, IAdPlugin> pluginMap;

    private AdPluginManager() {

    }

    public static AdPluginManager getInstance() {
        if (instance == null) {
            synchronized (AdPluginManager.class) {
                if (instance == null) {
                    instance = new AdPluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Built on the first call under the instance lock and then reused, so plugins registered later
     * are not picked up; if two plugins report the same platform, the later one in service order
     * replaces the earlier.
     */
    public synchronized Map<AdPlatform, IAdPlugin> getPluginMap() {
        if (pluginMap == null) {
            pluginMap = new HashMap<>();
            for (IService service : ServiceManager.getInstance().getServices("ad_plugin")) {
                if (service instanceof IAdPlugin) {
                    pluginMap.put(((IAdPlugin) service).getAdPlatform(), (IAdPlugin) service);
                }
            }
        }
        return pluginMap;
    }
}
