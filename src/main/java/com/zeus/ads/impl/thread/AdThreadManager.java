/*
 * A lazily created singleton that owns one worker thread and a Handler bound to its looper, used
 * to run background tasks such as cache writes and config loading. start must run before post,
 * because until then post drops the Runnable without running it.
 */
package com.zeus.ads.impl.thread;

import android.os.Handler;

public class AdThreadManager {

    private static AdThreadManager instance = null;

    private WorkThread workThread;
    private Handler handler;

    private AdThreadManager() {

    }

    public static AdThreadManager getInstance() {
        if (instance == null) {
            synchronized (AdThreadManager.class) {
                if (instance == null) {
                    instance = new AdThreadManager();
                }
            }
        }
        return instance;
    }

    public void stop() {
        if (workThread != null) {
            workThread.stopThread();
        }
    }

    public void post(Runnable r) {
        if (handler != null) {
            handler.post(r);
        }
    }

    public void start() {
        workThread = new WorkThread();
        workThread.startThread();
        // HandlerThread.getLooper waits until the started thread's looper is ready, so the Handler
        // is bound to a live looper.
        handler = new Handler(workThread.getLooper());
    }

}
