/*
 * Display and playback callbacks of a platform full-screen video. All but onAdError name the
 * platform and its own position id, and there is no load callback because load reports through
 * IAdLoadListener.
 */
package com.zeus.ads.api.fullscreenvideo;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * Events of a platform full-screen video ad.
 */
public interface IFullScreenVideoAdListener {

    void onAdShow(AdPlatform adPlatform, String sourcePosId);

    void onAdClick(AdPlatform adPlatform, String sourcePosId);

    void onAdClose(AdPlatform adPlatform, String sourcePosId);

    void onAdError(int code, String msg);

    void onVideoPlayStart(AdPlatform adPlatform, String sourcePosId);

    void onVideoPlayFinish(AdPlatform adPlatform, String sourcePosId);
}
