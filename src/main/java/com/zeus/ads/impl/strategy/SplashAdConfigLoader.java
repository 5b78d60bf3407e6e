/*
 * Loads per-channel splash ad switches from an encrypted asset and answers whether an ad platform
 * may show splash ads on the current channel. initSplashConfig posts the load to the ad worker
 * thread unless the cache flag has_ads_scene_params is set. loadSplashConfig reads the asset,
 * decrypts it, Base64-decodes it and parses a JSON array into ConfigItem entries held in the
 * static splashConfigs. isAdPlatformAllowed scans those entries and returns true while the list is
 * null, which covers a load that has not run, was skipped or failed.
 */
package com.zeus.ads.impl.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.impl.thread.AdThreadManager;
import com.zeus.core.impl.KeyType;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.Base64Utils;
import com.zeus.core.impl.utils.IoUtils;
import com.zeus.log.api.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SplashAdConfigLoader {
    private static final String TAG = SplashAdConfigLoader.class.getName();

    /**
     * One parsed rule: an empty adPlatform matches every platform, channel must equal the SDK
     * channel name, and value is the verdict.
     */
    static class ConfigItem {
        String adPlatform;
        String channel;
        boolean value;

        @Override
        public String toString() {
            return "Config{" +
                    "adPlatform='" + adPlatform + '\'' +
                    ", channel='" + channel + '\'' +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * Written on the ad worker thread by initSplashConfig and read by isAdPlatformAllowed; null
     * means no rules apply.
     */
    private static List<ConfigItem> splashConfigs;

    private static List<ConfigItem> loadSplashConfig(Context context, String fileName) {
        // zeus_ads_default_splash_ad_config
        List<ConfigItem> items = null;
        // Only this exact asset name is accepted; any other name, a null context or an empty name
        // returns null without reading anything.
        if (null != context && !TextUtils.isEmpty(fileName) && "zeus_ads_default_splash_ad_config".equals(fileName)) {
            InputStream is = null;
            ByteArrayOutputStream baos = null;
            try {
                is = context.getAssets().open(fileName);
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                baos.flush();
                String data = new String(baos.toByteArray(), "UTF-8");
                if (!TextUtils.isEmpty(data)) {
                    // The asset text is decrypted with KeyType.TYPE_B; the result is Base64 text
                    // whose decoded bytes are the UTF-8 JSON array.
                    String config_json = ZeusSDK.getInstance().decryption(data, KeyType.TYPE_B);
                    byte[] raw = Base64Utils.decode(config_json);
                    String result = new String(raw, "UTF-8");
                    if (!TextUtils.isEmpty(result)) {
                        JSONArray array = JSON.parseArray(result);
                        if (null != array) {
                            items = new ArrayList<>();
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String name = object.getString("adPlatform");
                                String channel = object.getString("channel");
                                boolean value = object.getBoolean("value");
                                // Entries with a null or empty channel are dropped.
                                if (!TextUtils.isEmpty(channel)) {
                                    ConfigItem item = new ConfigItem();
                                    item.adPlatform = name;
                                    item.channel = channel;
                                    item.value = value;
                                    items.add(item);
                                }
                            }
                        }

                    }
                }
            } catch (Exception e) {
                // Any read, decrypt or parse failure discards partial results, so callers see null
                // and fall back to allowing all platforms.
                items = null;
                LogUtils.e(TAG, "[load default splash ad config exception] " + e.getMessage());
            } finally {
                IoUtils.close(baos);
                IoUtils.close(is);
            }
        }

        return items;
    }

    public static void initSplashConfig() {
        // This runs on the ad worker thread, so AdThreadManager must be started first or the load
        // never happens.
        AdThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                boolean has_ads_scene_params = ZeusCache.getInstance().getBoolean("has_ads_scene_params");
                if (!has_ads_scene_params) {
                    splashConfigs = loadSplashConfig(ZeusSDK.getInstance().getContext(), "zeus_ads_default_splash_ad_config");
                    LogUtils.d(TAG, "[load default splash ad config finish] " + splashConfigs);
                }
            }
        });
    }

    public static boolean isAdPlatformAllowed(AdPlatform platform) {
        boolean result = true;
        if (splashConfigs != null && platform != null) {
            // The first matching entry wins, so list order decides between a wildcard rule and a
            // platform-specific one. For example, [{adPlatform:"", channel:"c1", value:false}] on
            // channel c1 returns false for every platform; on channel c2 nothing matches and the
            // result stays true.
            for (ConfigItem item : splashConfigs) {
                String adPlatform = item.adPlatform;
                String configChannel = item.channel;
                boolean isOn = item.value;

                if (TextUtils.isEmpty(adPlatform) || adPlatform.equals(platform.getValue())) {
                    String channel = ZeusSDK.getInstance().getChannelName();
                    if (configChannel != null && configChannel.equals(channel)) {
                        result = isOn;
                        break;
                    }
                }
            }
        }

        return result;
    }
}
