/*
 * Collects an event name and a map of fields keyed by snake_case names. The enum setters store
 * strings, the ad type by its enum name and the platform by its short code, and a null enum stores
 * a null value.
 */
package com.zeus.ads.impl.analytics.api.entity;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad event for the analytics: its name and the fields it carries.
 */
public class AdsEventInfo {

    private String eventName;
    private final Map<String, Object> fields = new HashMap<>();

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setScene(String scene) {
        fields.put("scene", scene);
    }

    public void setZeusPosId(String zeusPosId) {
        fields.put("zeus_pos_id", zeusPosId);
    }

    public void setAdType(AdType adType) {
        fields.put("ad_type", adType != null ? adType.name() : null);
    }

    public void setAdPlat(AdPlatform adPlat) {
        fields.put("ad_plat", adPlat != null ? adPlat.getValue() : null);
    }

    public void setAdPosId(String adPosId) {
        fields.put("ad_pos_id", adPosId);
    }

    public void setMsg(String msg) {
        fields.put("msg", msg);
    }

    /**
     * The fields set, by name.
     */
    public Map<String, Object> getFields() {
        // Returns the live map, so changes made through it show up in this event.
        return fields;
    }

    @Override
    public String toString() {
        // Prints the name followed by the map; e.g. with name ad_show and setAdPlat(TT_AD), it
        // prints ad_show{ad_plat=tt}, and field order follows the hash map.
        return eventName + fields;
    }
}
