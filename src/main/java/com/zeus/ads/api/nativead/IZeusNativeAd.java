package com.zeus.ads.api.nativead;

/**
 * The SDK's native ad of one ad position.
 */
public interface IZeusNativeAd {

    void setAdListener(IZeusNativeAdListener listener);

    boolean isReady();

    void load();

    void loadAndShow();

    void loadAndShow(String scene);

    void show();

    void show(String scene);

    /**
     * Native is the only SDK kind here with both load and hide.
     */
    void hide();

    void destroy();
}
