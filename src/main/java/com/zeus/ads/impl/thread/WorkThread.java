/*
 * Wraps a single named HandlerThread that can be started, queried for its looper and stopped.
 */
package com.zeus.ads.impl.thread;

import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;

public class WorkThread {

    private HandlerThread thread;

    public Looper getLooper() {
        return thread != null ? thread.getLooper() : null;
    }

    public void startThread() {
        // A new thread is created only when none exists or the old one has died, so repeat calls
        // reuse a live thread.
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("zeus-ads-thread");
            thread.start();
        }
    }

    public void stopThread() {
        if (thread != null) {
            try {
                // From API 18, quitSafely lets messages that are already due run before the looper
                // ends; on older versions quit drops all pending messages.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    thread.quitSafely();
                } else {
                    thread.quit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clearing the field lets startThread create a fresh thread later; getLooper returns null
        // until then.
        thread = null;
    }
}
