package com.zeus.ads.api.plugin;

/**
 * The kinds of ad an ad position or a platform unit serves.
 */
public enum AdType {
    BANNER,
    INTERSTITIAL,
    NATIVE,
    /**
     * The native banner and native interstitial kinds each have their own create method in
     * IAdPlugin.
     */
    NATIVE_BANNER,
    NATIVE_INTERSTITIAL,
    FULLSCREEN_VIDEO,
    VIDEO,
    SPLASH
}
