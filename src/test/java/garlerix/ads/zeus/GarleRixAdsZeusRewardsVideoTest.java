/*
 * Tests the rewarded video unit: the reward reported to the wrapper's listener, the reload after
 * close, an INTERSTITIAL unit used for a position without a video unit, and what onDestory does to
 * a showing ad. setUp builds a fresh SDK and wrapper whose listener logs under the unit's tag, and
 * selects the TT_AD platform. Each test shows the unit through showPlacement and closes it by the
 * dialog's view tagged "close".
 */
package garlerix.ads.zeus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.impl.core.strategy.config.AdConfigLoader;
import com.zeus.ads.impl.strategy.AdDisplayPolicy;

import garlerix.ads.GarleRixAds;
import garlerix.ads.GarleRixAdsWrapper;
import garlerix.ads.GarleRixAdsWrapperListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GarleRixAdsZeusRewardsVideoTest {

    private static final String TAG = "GarleRixAdsZeusRewardsVideo";

    private final StringBuilder rewards = new StringBuilder();
    private GarleRixAdsWrapper wrapper;
    private GarleRixAds unit;

    @Before
    public void setUp() throws Exception {
        // Each closed reward ad is recorded as "placement:isReward;".
        wrapper = Units.wrapper(new GarleRixAdsWrapperListener() {
            @Override
            public void OnRewardAdsClosed(String placement, boolean isReward) {
                rewards.append(placement).append(':').append(isReward).append(';');
                // Logged with the unit's events, so a test sees when the result comes.
                Log.d(TAG, "wrapper OnRewardAdsClosed");
            }
        });
        // Selects TT_AD, the platform whose prefs file zeus_storage_tt the second test writes.
        AdDisplayPolicy.saveAdPlatform(AdPlatform.TT_AD);
    }

    @After
    public void tearDown() {
        unit.onDestory();
    }

    private Dialog showPlacement(String zeusPosId) {
        // Clears the creation and show events, so close returns only what the close produces.
        unit = Units.placement(wrapper, "rv", new GarleRixAdsZeusRewardsVideo("rv", zeusPosId, wrapper));
        Units.log(TAG);
        assertTrue(wrapper.displayAds("rv"));
        Units.log(TAG);
        return ShadowDialog.getLatestDialog();
    }

    private String close(Dialog dialog) {
        dialog.getWindow().getDecorView().findViewWithTag("close").performClick();
        return Units.log(TAG);
    }

    @Test
    public void shownVideoRewardsThePlacementAndTheUnitLoadsAgain() throws Exception {
        Dialog dialog = showPlacement("reward_video_ad");
        // Showing uses up the loaded ad.
        assertFalse(unit.IsLoaded());
        // Loads closer than 2 s (wall clock) to the last one are refused.
        Thread.sleep(2000);
        // Close reports play finish, reward and close, then the wrapper callback, and only after
        // that the reload.
        assertEquals("reward video onVideoPlayFinish;reward video onAdReward;reward video onAdClose;"
                + "wrapper OnRewardAdsClosed;reward video onAdLoaded;", close(dialog));
        assertEquals("rv:true;", rewards.toString());
        assertTrue(unit.IsLoaded());
    }

    @Test
    public void withoutAVideoUnitTheInterstitialStandsInWhenSwitchedOn() {
        // A VIDEO position whose only unit is an INTERSTITIAL.
        AdConfigLoader.getConfig().getJSONObject("positions").put("reward_no_video", JSON.parseObject(
                "{'type':'VIDEO','units':[{'platform':'tt','type':'INTERSTITIAL','pos_id':'tt_interstitial_3'}]}"));
        GarleRixAds off = new GarleRixAdsZeusRewardsVideo("off", "reward_no_video", wrapper);
        // With the switch off, creating a unit for that position reports error 1602 at once.
        assertEquals("reward video onAdError code = 1602; msg = RewardVideoAd plugin list is null.;", Units.log(TAG));
        off.onDestory();

        // Turns on the switch that lets the interstitial take the video's place.
        wrapper.activity.getSharedPreferences("zeus_storage_tt", Context.MODE_PRIVATE).edit()
                .putBoolean("no_video_show_interstitial", true).commit();
        Dialog dialog = showPlacement("reward_no_video");
        assertTrue(dialog.isShowing());
        // Only the start is compared, because more events may follow the close.
        assertTrue(close(dialog).startsWith("reward video onAdReward;reward video onAdClose;"));
        assertEquals("rv:true;", rewards.toString());
    }

    @Test
    public void onDestoryDestroysTheAd() {
        Dialog dialog = showPlacement("reward_video_ad");
        assertTrue(dialog.isShowing());
        // Destroying the unit closes its showing dialog and leaves neither the unit nor the
        // placement ready.
        unit.onDestory();
        assertFalse(dialog.isShowing());
        assertFalse(unit.IsLoaded());
        assertFalse(wrapper.isPlacementReady("rv"));
    }
}
