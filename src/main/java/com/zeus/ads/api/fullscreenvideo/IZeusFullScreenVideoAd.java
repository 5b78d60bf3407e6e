package com.zeus.ads.api.fullscreenvideo;

/**
 * The SDK's full-screen video ad of one ad position.
 */
public interface IZeusFullScreenVideoAd {

    void setAdListener(IZeusFullScreenVideoAdListener listener);

    boolean isReady();

    void load();

    /**
     * Loads and then shows in one call; the scene is optional.
     */
    void loadAndShow();

    void loadAndShow(String scene);

    void show();

    void show(String scene);

    void destroy();
}
