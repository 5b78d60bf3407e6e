package com.zeus.analytics.impl.core.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.utils.IoUtils;
import com.zeus.log.api.LogUtils;

import java.io.InputStream;

/**
 * The analytics parameters: key/values of a JSON asset, which the analytics services read.
 */
public class AnalyticsParamsUtils {

    private static final String TAG = "com.zeus.analytics.impl.core.utils.AnalyticsParamsUtils";

    /**
     * Starts empty, so getParam gives null before any load or for a missing key.
     */
    private static JSONObject params = new JSONObject();

    /**
     * A missing or broken asset is logged and leaves the parameters as they were.
     */
    public static void loadParams(Context context, String name) {
        InputStream is = null;
        try {
            is = context.getAssets().open(name);
            // A successful load replaces all earlier parameters; nothing is merged.
            params = JSON.parseObject(is, JSONObject.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "[load params failed] " + name + "," + e);
        } finally {
            // Runs on success and failure; is is still null when open failed.
            IoUtils.close(is);
        }
    }

    public static String getParam(String key) {
        return params.getString(key);
    }
}
