package com.zeus.ads.impl;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the SDK ads that time their own load: onLoadTimeout runs on the main looper when a load
 * started with startLoadTimeout has not been cancelled in time.
 */
public abstract class BaseZeusAd {

    /**
     * In milliseconds: 10 seconds.
     */
    private static final long LOAD_TIMEOUT = 10000;

    /**
     * Bound to the main looper, so onLoadTimeout runs on the main thread whatever thread started
     * the load.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onLoadTimeout();
        }
    };

    protected void startLoadTimeout() {
        // Removed first, so a restart pushes the deadline back instead of letting two timeouts
        // fire.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, LOAD_TIMEOUT);
    }

    protected void cancelLoadTimeout() {
        // Does nothing when no timeout is pending.
        handler.removeCallbacks(timeoutRunnable);
    }

    public abstract void onLoadTimeout();
}
