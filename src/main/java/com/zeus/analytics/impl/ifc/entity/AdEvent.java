package com.zeus.analytics.impl.ifc.entity;

/**
 * An ad event: adType is the AdType's name (e.g. "VIDEO"), adEvent what happened (e.g. "show");
 * scene and msg may be null.
 */
public class AdEvent {

    /**
     * Plain strings rather than enums; AdEventTask matches exactly "VIDEO" and "show" to count
     * rewarded-video shows.
     */
    private String adType;
    private String adEvent;
    private String scene;
    /**
     * AdStatsReporter sets this only for errors, as "[code]message".
     */
    private String msg;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdEvent() {
        return adEvent;
    }

    public void setAdEvent(String adEvent) {
        this.adEvent = adEvent;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
