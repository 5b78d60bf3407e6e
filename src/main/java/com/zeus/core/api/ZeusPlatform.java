package com.zeus.core.api;

import android.content.Intent;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.Arrays;

/**
 * Platform-level switches from the SDK settings, and the activity events handed to the platform.
 */
public class ZeusPlatform {

    /**
     * The tag is the full class name, so log filters must match it in full.
     */
    private static final String TAG = "com.zeus.core.api.ZeusPlatform";

    private static ZeusPlatform instance = null;

    private ZeusPlatform() {

    }

    /**
     * Created lazily, once, under the class lock.
     */
    public static ZeusPlatform getInstance() {
        if (instance == null) {
            synchronized (ZeusPlatform.class) {
                if (instance == null) {
                    instance = new ZeusPlatform();
                }
            }
        }
        return instance;
    }

    /**
     * Whether this package bundles the ad video asset.
     */
    public boolean isNeedPackage() {
        // Returns false when the key is absent or the settings failed to load, because getSettings
        // then returns an empty object.
        return ZeusSDK.getInstance().getSettings().getBooleanValue("need_package");
    }

    /**
     * Activity events for the platform; nothing in this app consumes them, so they are logged.
     */
    public static class Lifecycle {

        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
            // data may be null, and string concatenation then prints "null".
            LogUtils.d(TAG, "[onActivityResult] " + requestCode + "," + resultCode + "," + data);
        }

        public static void onNewIntent(Intent intent) {
            LogUtils.d(TAG, "[onNewIntent] " + intent);
        }

        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            LogUtils.d(TAG, "[onRequestPermissionsResult] " + requestCode + "," + Arrays.toString(permissions)
                    + "," + Arrays.toString(grantResults));
        }
    }
}
