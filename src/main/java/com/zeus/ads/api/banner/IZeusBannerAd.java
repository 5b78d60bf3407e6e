package com.zeus.ads.api.banner;

/**
 * The SDK's banner ad of one ad position.
 */
public interface IZeusBannerAd {

    void setAdListener(IZeusBannerAdListener listener);

    /**
     * Like show(scene), but without a scene.
     */
    void show();

    void show(String scene);

    void hide();

    void destroy();
}
