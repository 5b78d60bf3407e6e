/*
 * Process-wide singleton holding the application context set at ads init, plus a pass-through to
 * the SDK's total paid amount. getContext returns null until setContext has run.
 */
package com.zeus.ads.impl.core;

import android.content.Context;

import com.zeus.core.impl.ZeusSDK;

/**
 * The application context the ads were initialised with, and the player's total paid.
 */
public class AppContextHolder {

    private static AppContextHolder instance = null;

    private Context context;

    private AppContextHolder() {

    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static AppContextHolder getInstance() {
        if (instance == null) {
            synchronized (AppContextHolder.class) {
                if (instance == null) {
                    instance = new AppContextHolder();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public float getPayAmount() {
        return ZeusSDK.getInstance().getPayAmount();
    }
}
