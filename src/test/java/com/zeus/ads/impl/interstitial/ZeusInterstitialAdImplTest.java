/*
 * Tests the load and show gates of ZeusInterstitialAdImpl in a bare Robolectric activity, with TT
 * as the saved platform. Each case calls load or show through run, which idles the main looper and
 * returns the events from one shared AdEvents listener. A refusal therefore reads as its code and
 * message, such as "1402 isBlockAd=true.;". Remote platform parameters and cached values are
 * written to shared preferences before the call that reads them. They are reset afterwards so the
 * next gate in the same test can be reached. The last test checks that block flags pass through
 * ZeusCache on the ad thread.
 */
package com.zeus.ads.impl.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.impl.core.strategy.config.AdConfigLoader;
import com.zeus.ads.impl.strategy.AdDisplayPolicy;
import com.zeus.ads.impl.thread.AdThreadManager;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.testing.AdEvents;
import com.zeus.testing.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZeusInterstitialAdImplTest {

    private final AdEvents listener = new AdEvents();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZeusAds.getInstance().init(activity);
        AdDisplayPolicy.saveAdPlatform(AdPlatform.TT_AD);
    }

    private ZeusInterstitialAdImpl ad(String zeusPosId) {
        ZeusInterstitialAdImpl ad = new ZeusInterstitialAdImpl(activity, zeusPosId);
        ad.setAdListener(listener);
        return ad;
    }

    /**
     * Runs the call and the main looper; gives the events it caused.
     */
    private String run(Runnable call) {
        // Discards events from earlier calls, so the result holds only those caused by call.
        listener.take();
        call.run();
        shadowOf(Looper.getMainLooper()).idle();
        return listener.take();
    }

    private String load(final ZeusInterstitialAdImpl ad) {
        return run(new Runnable() {
            @Override
            public void run() {
                ad.load();
            }
        });
    }

    private String show(final ZeusInterstitialAdImpl ad, final String scene) {
        return run(new Runnable() {
            @Override
            public void run() {
                ad.show(scene);
            }
        });
    }

    /**
     * Writes a remote ad parameter of the platform.
     */
    private void remote(String key, Object value) {
        // Values go to the TT platform's preference file. Boolean and Float values are stored as
        // such, and any other value must be an Integer or the cast throws ClassCastException.
        // commit writes synchronously, so the next load sees the value.
        SharedPreferences.Editor editor = activity.getSharedPreferences("zeus_storage_tt",
                Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putInt(key, (Integer) value);
        }
        editor.commit();
    }

    @Test
    public void loadGatesRefuseWithTheirCodes() {
        ZeusInterstitialAdImpl ad = ad("interstitial_ad");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the load is refused with 2004; the saved NetworkInfo is restored
        // afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("2004 InterstitialAd net is invalid.;", load(ad));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        AdDisplayPolicy.setBlockAd(true, false);
        // Blocking normal ads refuses the load with 1402.
        assertEquals("1402 isBlockAd=true.;", load(ad));
        AdDisplayPolicy.setBlockAd(false, false);

        // A nonzero show_ad_duration on its own also refuses the load.
        remote("show_ad_duration", 5);
        assertEquals("1402 is no general ad.;", load(ad));
        remote("show_ad_duration", 0);

        // A cached pay_amount of 6 that meets a show_ad_pay threshold of 6 refuses the load.
        activity.getSharedPreferences("zeus_cache", Context.MODE_PRIVATE).edit().putInt("pay_amount", 6).commit();
        remote("show_ad_pay", 6f);
        assertEquals("1402 is no general ad.;", load(ad));
        remote("show_ad_pay", 0f);
        // Resetting the threshold does not lift the refusal, because the earlier refusal cached
        // ads_is_no_ad as true.
        assertEquals("1402 is no general ad.;", load(ad));
        assertTrue(ZeusCache.getInstance().getBoolean("ads_is_no_ad"));
    }

    @Test
    public void loadIsRefusedWhileLoadingAndWithinTwoSeconds() throws Exception {
        final ZeusInterstitialAdImpl ad = ad("interstitial_ad");
        // Both loads run before the looper is idled, so the second is refused as loading ahead of
        // the first load's success event.
        assertEquals("1402 InterstitialAd is loading.;loaded;", run(new Runnable() {
            @Override
            public void run() {
                ad.load();
                ad.load();
            }
        }));
        // The throttle reads the wall clock.
        Thread.sleep(10);
        assertEquals("1402 InterstitialAd is load too frequently.;", load(ad));
        // After two seconds of real time, the throttle lets the next load through.
        Thread.sleep(2000);
        assertEquals("loaded;", load(ad));
    }

    @Test
    public void positionsWithoutUsableUnitsFailTheLoad() {
        // Neither a position missing from the configuration nor the native_ad position yields a
        // usable interstitial unit.
        assertEquals("1402 InterstitialAd plugin list is null.;", load(ad("no_such_position")));
        assertEquals("1402 InterstitialAd plugin list is null.;", load(ad("native_ad")));

        // A single TT unit with an empty pos_id makes the stub plugin fail with 40001, and that
        // error is quoted in the load failure.
        AdConfigLoader.getConfig().getJSONObject("positions").put("empty_unit", JSON.parseObject(
                "{'type':'INTERSTITIAL','units':[{'platform':'tt','type':'INTERSTITIAL','pos_id':''}]}"));
        assertEquals("1402 InterstitialAd load failed:[code=40001,msg=unknown ad unit: ''];",
                load(ad("empty_unit")));

        // Turning show_ad off for the platform makes the load fail with an empty reason.
        remote("show_ad", false);
        assertEquals("1402 InterstitialAd load failed:;", load(ad("interstitial_ad")));
    }

    @Test
    public void showGatesOnReadinessSceneAndCooldown() {
        ZeusInterstitialAdImpl ad = ad("interstitial_ad");
        // Showing before a successful load is refused.
        assertEquals("1402 The InterstitialAd is not ready,please load ad first.;", show(ad, null));
        load(ad);
        // level_start is refused as a scene while level_end is shown; a null scene later gets past
        // the scene check to the cooldown.
        assertEquals("1402 the ad scene can not show:level_start;", show(ad, "level_start"));
        assertEquals("show;", show(ad, "level_end"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closing the shown dialog through its "close" control ends the show, so the cooldown
        // check applies to the next one.
        dialog.getWindow().getDecorView().findViewWithTag("close").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A cd_ins_ins of 60 puts the next show inside the interstitial cooldown.
        remote("cd_ins_ins", 60);
        assertEquals("1402 The InterstitialAd is cd time.;", show(ad, null));
    }

    @Test
    public void blockStateIsCachedOnTheAdThreadAndReadBackAtInit() throws Exception {
        AdDisplayPolicy.setBlockAd(true, true);
        final CountDownLatch written = new CountDownLatch(1);
        // setBlockAd writes its flags through the ad thread. Once a later post has run, the test
        // takes the earlier write as done, which relies on the thread running posts in order.
        AdThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                written.countDown();
            }
        });
        assertTrue(written.await(5, TimeUnit.SECONDS));
        assertTrue(ZeusCache.getInstance().getBoolean("ads_block_normal_ad"));
        assertTrue(ZeusCache.getInstance().getBoolean("ads_block_splash_ad"));

        // Changes only the cached splash flag, so the result shows initBlockState reading both
        // flags back from the cache.
        ZeusCache.getInstance().saveBoolean("ads_block_splash_ad", false);
        AdDisplayPolicy.initBlockState();
        assertTrue(AdDisplayPolicy.getBlockNormalAd());
        assertFalse(AdDisplayPolicy.getBlockSplashAd());
    }
}
