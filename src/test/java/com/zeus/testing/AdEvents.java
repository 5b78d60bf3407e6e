package com.zeus.testing;

import com.zeus.ads.api.banner.IZeusBannerAdListener;
import com.zeus.ads.api.entity.AdsInfo;
import com.zeus.ads.api.interstitial.IZeusInterstitialAdListener;

/**
 * Test listener of the SDK's interstitial and banner ads: records each event, errors with their
 * code and message.
 */
public class AdEvents implements IZeusInterstitialAdListener, IZeusBannerAdListener {

    /**
     * Events are kept in arrival order, each ending in ';', e.g. "loaded;show;close;".
     */
    private final StringBuilder events = new StringBuilder();

    /**
     * Gives the events recorded since the last call.
     */
    public String take() {
        String taken = events.toString();
        // Clearing makes each take() return only the events that came after the previous call.
        events.setLength(0);
        return taken;
    }

    @Override
    public void onAdLoaded() {
        events.append("loaded;");
    }

    @Override
    public void onAdShow(AdsInfo adsInfo) {
        events.append("show;");
    }

    @Override
    public void onAdClick(AdsInfo adsInfo) {
        events.append("click;");
    }

    @Override
    public void onAdClose(AdsInfo adsInfo) {
        events.append("close;");
    }

    @Override
    public void onAdError(int code, String msg) {
        // An error is recorded as "code msg;", e.g. code 3 with msg "x" gives "3 x;".
        events.append(code).append(' ').append(msg).append(';');
    }
}
