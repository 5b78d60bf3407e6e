/*
 * A plain holder whose fields start null and are filled through setters, as ZeusSplashAd does for
 * each event. Only the platform and the platform position id can be read back; the SDK position id
 * and the scene appear only in toString.
 */
package com.zeus.ads.api.entity;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * Which ad an event is about: platform, SDK position id, platform position id and scene.
 */
public class AdsInfo {

    private AdPlatform adPlatform;
    private String zeusPosId;
    private String sourcePosId;
    private String scene;

    public AdPlatform getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(AdPlatform adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setZeusPosId(String zeusPosId) {
        this.zeusPosId = zeusPosId;
    }

    public String getSourcePosId() {
        return sourcePosId;
    }

    public void setSourcePosId(String sourcePosId) {
        this.sourcePosId = sourcePosId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        // Strings are quoted and a null field prints as null, e.g. zeusPosId='null'.
        return "AdsInfo{adPlatform=" + adPlatform + ", zeusPosId='" + zeusPosId + "', sourcePosId='"
                + sourcePosId + "', scene='" + scene + "'}";
    }
}
