/*
 * Stand-in for the ad network (AdPlatform.TT_AD): its full-screen video ad; the video starts when
 * shown and has played to its end when Close is clicked.
 */
package com.zeus.ads.plugin.stub;

import android.app.Activity;

import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;

class StubFullScreenVideoAd extends StubAd<IFullScreenVideoAdListener> implements IFullScreenVideoAd {

    StubFullScreenVideoAd(Activity activity, String posId) {
        super(activity, posId, "Full-screen video ad", 0xFF6A1B9A);
    }

    @Override
    public void show(String scene) {
        showFullScreen();
    }

    @Override
    void shown(IFullScreenVideoAdListener listener) {
        listener.onAdShow(PLATFORM, posId);
        listener.onVideoPlayStart(PLATFORM, posId);
    }

    @Override
    void closed(IFullScreenVideoAdListener listener) {
        listener.onVideoPlayFinish(PLATFORM, posId);
        listener.onAdClose(PLATFORM, posId);
    }

    @Override
    void clicked(IFullScreenVideoAdListener listener) {
        listener.onAdClick(PLATFORM, posId);
    }
}
