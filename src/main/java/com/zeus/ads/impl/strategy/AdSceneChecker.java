package com.zeus.ads.impl.strategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.core.strategy.config.AdConfigLoader;

/**
 * Scenes switched off per ad type in the ads config; any other scene shows.
 */
public class AdSceneChecker {

    public static boolean canShowScene(AdType adType, String scene) {
        // A null or empty scene always shows.
        if (TextUtils.isEmpty(scene)) {
            return true;
        }
        JSONObject scenes = AdConfigLoader.getConfig().getJSONObject("scenes");
        JSONObject switches = scenes != null ? scenes.getJSONObject(adType.name()) : null;
        // Only an explicit false hides a scene; a missing value shows it.
        return switches == null || !Boolean.FALSE.equals(switches.getBoolean(scene));
    }
}
