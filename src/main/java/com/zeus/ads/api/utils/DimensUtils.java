/*
 * Both sizes come from the activity's resource display metrics, so they are in physical pixels,
 * not density-independent units.
 */
package com.zeus.ads.api.utils;

import android.app.Activity;

/**
 * Screen sizes in pixels.
 */
public class DimensUtils {

    public static int getWindowWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
