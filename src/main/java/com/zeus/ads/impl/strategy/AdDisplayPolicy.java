/*
 * Decides whether ads may be shown by combining in-memory block flags, cached and stored settings,
 * payment and play-time thresholds, and cooldown timestamps. setBlockAd and initBlockState fill
 * the static block flags, and initBlockState also fills the native-ad keys. canShowAd joins the
 * no-ad check, the normal-ad block and the show_ad remote switch. canShowInterstitial compares the
 * two timestamps set by setInterstitialCdTime and setVideoInterstitialCdTime against stored
 * cooldowns in seconds. All state is static and shared by every caller, and the native keys stay
 * null until initBlockState decrypts them, so isUseNative returns false before then.
 */
package com.zeus.ads.impl.strategy;

import android.text.TextUtils;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.core.AppContextHolder;
import com.zeus.ads.impl.thread.AdThreadManager;
import com.zeus.core.impl.KeyType;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.log.api.LogUtils;

import java.util.Random;

public class AdDisplayPolicy {
    private static final String TAG = AdDisplayPolicy.class.getName();

    /**
     * The block flags live in memory for fast reads; setBlockAd and initBlockState keep them in
     * step with the cache.
     */
    private static boolean blockNormalAd;
    private static boolean blockSplashAd;
    /**
     * Storage keys for the native show rates, set by initBlockState; they stay null until then, or
     * if decryption throws.
     */
    private static String nativeBannerKey;
    private static String nativeInterstitialKey;
    /**
     * Wall-clock milliseconds of the last interstitial and video-interstitial show; zero means
     * none was recorded, which skips that cooldown check.
     */
    private static long interstitialCdTime;
    private static long videoInterstitialCdTime;

    /**
     * 记录投放的平台
     */
    public static void saveAdPlatform(AdPlatform platform) {
        if (platform != null) {
            ZeusStorageManager.getInstance().setAdPlatform(platform.getValue());
        }
    }

    public static void setBlockAd(final boolean is_block_normal_ad, final boolean is_block_splash_ad) {
        LogUtils.d(TAG, "[setBlockAd] " + is_block_normal_ad + "," + is_block_splash_ad);
        blockNormalAd = is_block_normal_ad;
        blockSplashAd = is_block_splash_ad;

        // The cache write runs later on the ad worker thread, so the in-memory fields take effect
        // at once even if the write is delayed or dropped while that thread is not started.
        AdThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ZeusCache.getInstance().saveBoolean("ads_block_normal_ad", is_block_normal_ad);
                ZeusCache.getInstance().saveBoolean("ads_block_splash_ad", is_block_splash_ad);
            }
        });
    }

    /**
     * 是否可以展示广告（总开关，不区分广告类型）
     */
    public static boolean canShowAd() {
        // isNoAd runs first and may persist the no-ad flag as a side effect; the splash block flag
        // plays no part here.
        return !(isNoAd() || getBlockNormalAd()) && isRemoteConfigOn("show_ad");
    }

    /**
     * 是否显示原生（概率）
     */
    public static boolean isUseNative(AdType adType) {
        // The rate is a percentage; other ad types or a missing key leave it at 0, and the result
        // is then false.
        int rate = 0;
        if (adType == AdType.NATIVE_BANNER && !TextUtils.isEmpty(nativeBannerKey)) {
            rate = ZeusStorageManager.getInstance().getInt(nativeBannerKey);
        } else if (adType == AdType.NATIVE_INTERSTITIAL && !TextUtils.isEmpty(nativeInterstitialKey)) {
            rate = ZeusStorageManager.getInstance().getInt(nativeInterstitialKey);
        }

        boolean result = false;
        if (rate > 0) {
            // The roll is 1..100, so a rate of 30 passes on rolls 1-30, about 30% of calls, and a
            // rate of 100 or more always passes.
            result = (new Random().nextInt(100) + 1) <= rate;
        }
        LogUtils.d(TAG, "[isUseNative] " + result);
        return result;
    }

    /**
     * 是否开启某功能
     */
    private static boolean isRemoteConfigOn(String key) {
        // Returns false for an empty key or when neither ad flag on the SDK is set; otherwise an
        // absent key defaults to true and a present key returns its stored boolean.
        boolean result = true;
        if (!TextUtils.isEmpty(key)) {
            LogUtils.d(TAG, "[get remote config] " + key);
            if (ZeusSDK.getInstance().isAddAd() || ZeusSDK.getInstance().isAddHermesAd()) {
                if (ZeusStorageManager.getInstance().containsKey(key)) {
                    result = ZeusStorageManager.getInstance().getBoolean(key);
                    if (!result) {
                        LogUtils.e(TAG, "[get remote config " + key + " result is false!!!] ");
                    }
                } else {
                    LogUtils.w(TAG, "[not found remote config " + key + ", return true.] ");
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 是否可展示插屏-可展示
     */
    public static boolean canShowInterstitial() {
        boolean result;

        // 检测插屏-插屏广告
        int ins_cd_time = ZeusStorageManager.getInstance().getInt("cd_ins_ins");
        // Both checks need a positive stored cooldown and a recorded show time. For example,
        // cd_ins_ins is 30 and the last interstitial was 12 s ago, so 12 < 30 and the result is
        // false.
        if (ins_cd_time > 0 && interstitialCdTime > 0) {
            long between = System.currentTimeMillis() - interstitialCdTime;
            // Integer division truncates to whole seconds, so 29.9 s counts as 29.
            between = between / 1000;
            if (between < ins_cd_time) {//在间隔之内
                result = false;
                LogUtils.e(TAG, "[is interstitial-interstitial ad cd time] " + ins_cd_time);
            } else {
                result = true;
            }
        } else {
            result = true;
        }

        // 检测视频-插屏广告
        if (result) {
            int rv_cd_time = ZeusStorageManager.getInstance().getInt("cd_rv_ins");
            if (rv_cd_time > 0 && videoInterstitialCdTime > 0) {
                long between = System.currentTimeMillis() - videoInterstitialCdTime;
                between = between / 1000;
                if (between < rv_cd_time) {//在间隔之内
                    result = false;
                    LogUtils.e(TAG, "[is video-interstitial ad cd time] " + rv_cd_time);
                } else {
                    result = true;
                }
            } else {
                result = true;
            }
        }

        return result;
    }

    public static boolean isShowAdOn() {
        return isRemoteConfigOn("show_ad");
    }

    public static float getShowAdPay() {
        return ZeusStorageManager.getInstance().getFloat("show_ad_pay");
    }

    public static int getShowAdDuration() {
        return ZeusStorageManager.getInstance().getInt("show_ad_duration");
    }

    public static void initBlockState() {
        // Reads back what setBlockAd persisted, so the block flags reflect the saved state once
        // this has run.
        blockNormalAd = ZeusCache.getInstance().getBoolean("ads_block_normal_ad");
        blockSplashAd = ZeusCache.getInstance().getBoolean("ads_block_splash_ad");
        LogUtils.d(TAG, "[isBlockAd] " + blockNormalAd + "," + blockSplashAd);
        // A failure here leaves the native keys null, so isUseNative keeps returning false.
        try {
            nativeBannerKey = ZeusSDK.getInstance().decryption("E4407FE159B40D558B96BDB0C7283EE0", KeyType.TYPE_C);
            nativeInterstitialKey = ZeusSDK.getInstance().decryption("590DEFA19382DC62F2B8D08938CAAA66C54BEF600794DAE79FBA21203C94CA84", KeyType.TYPE_C);
            LogUtils.d(TAG, "[key] " + nativeBannerKey);
            LogUtils.d(TAG, "[key] " + nativeInterstitialKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 无视频情况展示插屏
     */
    public static boolean isNoVideoShowInterstitial() {
        return ZeusStorageManager.getInstance().getBoolean("no_video_show_interstitial");
    }

    /**
     * 返回 blockNormalAd
     */
    public static boolean getBlockNormalAd() {
        return blockNormalAd;
    }

    public static boolean isNoAd() {
        boolean result;

        // Once the payment threshold is met this flag is saved, so later calls skip both checks
        // and stay no-ad.
        boolean is_ads_no_ad = ZeusCache.getInstance().getBoolean("ads_is_no_ad");
        if (!is_ads_no_ad) {
            float show_ad_pay = getShowAdPay();
            float pay = AppContextHolder.getInstance().getPayAmount();
            // A show_ad_pay of zero or below turns the payment rule off.
            if (show_ad_pay > 0 && pay >= show_ad_pay) {
                result = true;
                ZeusCache.getInstance().saveBoolean("ads_is_no_ad", true);
                LogUtils.e(TAG, "[pay amount] >= " + show_ad_pay + ", no ad");
            } else {
                int show_ad_duration = getShowAdDuration();
                // The play duration is divided down and truncated to whole minutes. For example,
                // 179999 gives 2, so with show_ad_duration 3 ads stay off; this rule is not saved
                // and lifts once enough time has been played.
                int duration = (int) (ZeusSDK.getInstance().getPlayDuration() / 1000 / 60);
                if (show_ad_duration > 0 && duration < show_ad_duration) {
                    result = true;
                    LogUtils.e(TAG, "[play duration] < " + show_ad_duration + ", no ad");
                } else {
                    result = false;
                }
            }
        } else {
            result = true;
            LogUtils.e(TAG, "[this user already no ad] ");
        }

        return result;
    }

    /**
     * 返回 blockSplashAd
     */
    public static boolean getBlockSplashAd() {
        return blockSplashAd;
    }

    public static void setInterstitialCdTime() {
        // Stamping the current time starts the window that canShowInterstitial measures against
        // cd_ins_ins.
        interstitialCdTime = System.currentTimeMillis();
    }

    public static void setVideoInterstitialCdTime() {
        // Stamping the current time starts the window that canShowInterstitial measures against
        // cd_rv_ins.
        videoInterstitialCdTime = System.currentTimeMillis();
    }
}
