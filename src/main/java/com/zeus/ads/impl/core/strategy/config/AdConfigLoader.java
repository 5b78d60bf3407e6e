package com.zeus.ads.impl.core.strategy.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.IoUtils;
import com.zeus.log.api.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad positions and scene switches of the ads config asset: "positions" maps each SDK position
 * id to its "type" and its "units" in priority order ({"platform": code, "type", "pos_id"});
 * "scenes" maps an ad type to {scene: on/off}.
 */
public class AdConfigLoader {

    private static final String TAG = "com.zeus.ads.impl.core.strategy.config.AdConfigLoader";

    /**
     * Parsed once and kept for the process; after a failed read it is an empty object, so the
     * asset is never read again.
     */
    private static JSONObject config;

    /**
     * The asset, read once; an unreadable one reads as empty.
     */
    public static synchronized JSONObject getConfig() {
        if (config == null) {
            InputStream is = null;
            try {
                is = ZeusSDK.getInstance().getContext().getAssets().open("zeus_ads_config.json");
                config = JSON.parseObject(is, JSONObject.class);
            } catch (Exception e) {
                LogUtils.e(TAG, "[load ads config failed] " + e);
                config = new JSONObject();
            } finally {
                // Runs whether parsing worked or not; is is still null when open failed.
                IoUtils.close(is);
            }
        }
        return config;
    }

    /**
     * The units of a position of this type, or null for an unknown id or a position of another type.
     */
    public static List<AdConfigItem> getAdConfigs(String zeusPosId, AdType adType) {
        JSONObject positions = getConfig().getJSONObject("positions");
        // A null id or a config without positions gives null, the same as an unknown id.
        JSONObject position = positions != null && zeusPosId != null ? positions.getJSONObject(zeusPosId) : null;
        // The position's type must equal the asked type's name, e.g. "VIDEO".
        if (position == null || !adType.name().equals(position.getString("type"))) {
            return null;
        }
        List<AdConfigItem> items = new ArrayList<>();
        // Missing units give an empty list, not null.
        JSONArray units = position.getJSONArray("units");
        for (int i = 0; units != null && i < units.size(); i++) {
            JSONObject unit = units.getJSONObject(i);
            // A unit's own type may differ from the position's; AdType.valueOf throws for an
            // unknown or missing name.
            items.add(new AdConfigItem(AdPlatform.fromValue(unit.getString("platform")),
                    AdType.valueOf(unit.getString("type")), unit.getString("pos_id")));
        }
        return items;
    }
}
