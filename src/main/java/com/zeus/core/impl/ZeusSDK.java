/*
 * Process-wide singleton that keeps the application context, loads the SDK settings asset on
 * demand, runs posted work on one dedicated HandlerThread, measures foreground play time and puts
 * SDK and ad setup behind the privacy dialog. init must run before post, getContext or any
 * preferences read through that context. It starts the worker thread, registers activity callbacks
 * for timing and initializes AnalyticsManager. showPrivacyPolicy calls init itself once consent is
 * given. Play time lives in two fields guarded by the instance lock: the sum of finished resumed
 * spans and the start of the open one.
 */
package com.zeus.core.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.ads.api.ZeusAds;
import com.zeus.analytics.impl.manager.AnalyticsManager;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.module.service.ServiceManager;
import com.zeus.core.impl.utils.IoUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.policy.api.OnPrivacyPolicyListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The SDK core: application context, SDK settings, one background thread for post, play time and
 * the privacy policy consent.
 */
public class ZeusSDK {

    private static final String TAG = "com.zeus.core.impl.ZeusSDK";

    private static ZeusSDK instance = null;

    private Context context;
    private JSONObject settings;
    private boolean initialized;
    /**
     * Null until init; in that state post logs a warning and drops the runnable.
     */
    private Handler workHandler;
    /**
     * Sum of finished resumed spans in ms, added to on each pause.
     */
    private long playDuration;
    /**
     * elapsedRealtime of the latest resume, or 0 while no span is open; 0 serves as the paused
     * marker.
     */
    private long resumeTime;

    private ZeusSDK() {

    }

    public static ZeusSDK getInstance() {
        if (instance == null) {
            synchronized (ZeusSDK.class) {
                if (instance == null) {
                    instance = new ZeusSDK();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // A second call or a null context returns at once, so the thread and callbacks are set up
        // once per process.
        if (initialized || context == null) {
            return;
        }
        initialized = true;
        // Only the application context is kept, so no activity stays referenced after it is
        // destroyed.
        this.context = context.getApplicationContext();
        LogUtils.d(TAG, "[zeus sdk init] " + getChannelName());
        HandlerThread thread = new HandlerThread("zeus-sdk-thread");
        thread.start();
        workHandler = new Handler(thread.getLooper());
        if (context instanceof Activity) {
            // init runs while an activity is on screen: its time counts from here.
            resumeTime = SystemClock.elapsedRealtime();
        }
        // Callbacks register only for an Application context; otherwise no pause ever closes a
        // span, and play time keeps counting from the span opened at init.
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new PlayTimeCallbacks());
        }
        // Runs after the context and the worker thread are ready.
        AnalyticsManager.getInstance().init(this.context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * The SDK settings asset: channel, need-package flag and the service registry.
     */
    public synchronized JSONObject getSettings() {
        // Loaded once. A failed load leaves settings null, so the next call tries again.
        if (settings == null && context != null) {
            InputStream is = null;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                is = context.getAssets().open("zeus_sdk_settings.json");
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = is.read(buffer)) > 0) {
                    bos.write(buffer, 0, len);
                }
                settings = JSON.parseObject(bos.toString("UTF-8"));
            } catch (Exception e) {
                LogUtils.e(TAG, "[load settings failed] " + e);
            } finally {
                IoUtils.close(bos);
                IoUtils.close(is);
            }
        }
        // Returns an empty object on failure or before init, so callers can read keys without null
        // checks; missing keys then give null or false.
        return settings != null ? settings : new JSONObject();
    }

    public String getChannelName() {
        return getSettings().getString("channel");
    }

    public boolean isAddAd() {
        // True when the settings register at least one class under "ad_plugin" that was created as
        // an IService. The first call builds that list.
        return !ServiceManager.getInstance().getServices("ad_plugin").isEmpty();
    }

    public boolean isAddHermesAd() {
        return !ServiceManager.getInstance().getServices("hermes_ad").isEmpty();
    }

    /**
     * The player's total paid, as the pay module records it; this app has no billing.
     */
    public int getPayAmount() {
        return ZeusCache.getInstance().getInt("pay_amount");
    }

    /**
     * Time spent with an activity resumed since init, in ms.
     */
    public synchronized long getPlayDuration() {
        // Example: 60000 ms stored and a resume 5000 ms ago gives 65000. While paused, resumeTime
        // is 0 and only the stored sum is returned.
        long duration = playDuration;
        if (resumeTime > 0) {
            duration += SystemClock.elapsedRealtime() - resumeTime;
        }
        return duration;
    }

    /**
     * Hidden strings are not decoded by this build.
     */
    public String decryption(String data, KeyType keyType) {
        throw new UnsupportedOperationException("decryption is not available");
    }

    /**
     * Runs in order on the single worker thread. Work posted before init is dropped, not queued.
     */
    public void post(Runnable runnable) {
        if (workHandler != null) {
            workHandler.post(runnable);
        } else {
            LogUtils.w(TAG, "[post] sdk not init.");
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // Creates a new main-looper Handler per call; the runnable runs later on the main thread,
        // even when called from it.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Once agreed and not forced it goes on at once; else the policy dialog asks.
     */
    public void showPrivacyPolicy(final Activity activity, boolean force, final OnPrivacyPolicyListener listener) {
        // Lets ZeusCache reach its preferences before init, since it reads them through
        // getContext.
        if (context == null) {
            context = activity.getApplicationContext();
        }
        // With force set, the dialog shows even after consent was saved.
        if (!force && ZeusCache.getInstance().getBoolean("privacy_policy_agreed")) {
            onPrivacyPolicyAccepted(activity, listener);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Privacy Policy")
                .setMessage("This game shows ads and keeps play statistics on this device. "
                        + "Agree to go on with ads, or disagree to play without them.")
                .setCancelable(false)
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved before going on, so later calls without force skip the dialog.
                        ZeusCache.getInstance().saveBoolean("privacy_policy_agreed", true);
                        onPrivacyPolicyAccepted(activity, listener);
                    }
                })
                .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A refusal saves nothing, so the dialog appears again on the next call.
                        if (listener != null) {
                            listener.onRefuse();
                        }
                    }
                })
                .show();
    }

    private void onPrivacyPolicyAccepted(Activity activity, OnPrivacyPolicyListener listener) {
        // init returns at once if it already ran, so consenting again starts no second thread.
        init(activity);
        ZeusAds.getInstance().init(activity);
        if (listener != null) {
            listener.onAccept();
        }
    }

    private class PlayTimeCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            synchronized (ZeusSDK.this) {
                // Opens a new span at each resume.
                resumeTime = SystemClock.elapsedRealtime();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            synchronized (ZeusSDK.this) {
                // The guard keeps a pause with no open span from adding time; setting the field
                // back to 0 closes the span.
                if (resumeTime > 0) {
                    playDuration += SystemClock.elapsedRealtime() - resumeTime;
                    resumeTime = 0;
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
